/*
 * Runs the profile screen: it loads the stored profile, overlays values from the signed-in account
 * and pushes the result to the AccountView. It also handles edits, photo capture and crop, logout
 * and product sync. On success, most actions call refreshProfile, whose onProfileLoaded re-renders
 * the screen and hides progress. profileData is set only by onProfileLoaded, so the click handlers
 * that read it need a finished load first. Birth date, sex, height and weight are stored locally,
 * and they are sent to the server only when an account exists.
 */
package bridetec.ui.screens.profile;

import android.content.Intent;
import android.net.Uri;

import app.common2.AppLog;
import app.common2.EventUtil;
import app.common2.TempFiles;

import com.bridetec.lite.R;
import com.yalantis.ucrop.UCrop;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import app.core.FileCopier;
import app.core.MainDbRepository;
import app.core.MealSyncCoordinator;
import app.core.MealsManager;
import app.core.PfcRepository;
import app.core.PreferencesHelper;
import app.core.ProductQueryService;
import app.core.ProductRepository;

import app.repository.UserRepository;

import moxy.InjectViewState;

import account.view.AccountView;

import app.meals.SyncMealsRequest;

import app.dish.DishGet;

import app.product.message.GetAccountProductsMessage;

import bridetec.main.mvp.BasePresenter;
import bridetec.main.realmDb.user.models.UserModel;
import bridetec.ui.Xbb;

import app.api.request.AccountConfirmStatusRequest;
import app.api.request.ResendConfirmEmailRequest;
import app.api.request.UpdateUserInfoRequest;

import profile.model.ProfileModel;

@InjectViewState
public class ProfilePresenter extends BasePresenter<AccountView> {
  private final MainDbRepository profileRepository;
  private final PreferencesHelper prefs;
  private final UserRepository userRepository;
  private final FileCopier imageStore;
  private final ProductQueryService photoUploader;
  private final ProductRepository productRepository;
  private final PfcRepository dishRepository;
  private final MealsManager dataRepository;
  private final MealSyncCoordinator syncRepository;
  /**
   * Holds only the subscriptions made through disposables.add (profile refresh and height and
   * weight saves), which detachView clears; work added through addDisposable is not in this set.
   */
  private final io.reactivex.disposables.CompositeDisposable disposables;

  /**
   * Null until the first onProfileLoaded, and replaced on every refresh.
   */
  private ProfileModel profileData;
  /**
   * Created by prepareCameraPhoto for the camera to write into, then checked by onCameraResult.
   */
  private File currentPhotoFile;

  ProfilePresenter(MainDbRepository profileRepository, PreferencesHelper prefs, UserRepository userRepository, FileCopier imageStore, ProductQueryService photoUploader, ProductRepository productRepository, PfcRepository dishRepository, MealsManager dataRepository, MealSyncCoordinator syncRepository) {
    this.profileRepository = profileRepository;
    this.prefs = prefs;
    this.userRepository = userRepository;
    this.imageStore = imageStore;
    this.photoUploader = photoUploader;
    this.productRepository = productRepository;
    this.dishRepository = dishRepository;
    this.dataRepository = dataRepository;
    this.syncRepository = syncRepository;
    this.disposables = new io.reactivex.disposables.CompositeDisposable();
  }

  @Override
  public void attachView(AccountView view) {
    // Loading starts on every attach, so returning to the screen re-reads the profile and
    // re-checks email confirmation.
    super.attachView(view);
    refreshProfile();
    updateConfirmationState();
  }

  @Override
  public void detachView(AccountView view) {
    super.detachView(view);
    // clear disposes the pending refresh and saves but leaves the set usable for the next attach.
    this.disposables.clear();
  }

  void showClearProductAndDishWarning() {
    getViewState().showClearProductAndDishWarning();
  }

  void showLogoutDialog() {
    getViewState().showLogoutDialog();
  }

  void showSetNameDialog() {
    getViewState().showSetNameDialog();
  }

  public void showUserDataLoadWarning() {
    getViewState().showUserDataLoadWarning();
  }

  void closeView() {
    getViewState().close();
  }

  public void loadProfileWithoutSync() {
    loadProfileData(false);
  }

  public void loadProfileWithSync() {
    loadProfileData(true);
  }

  /**
   * Steps run in the order written. Only when shouldSyncProducts is true are the dishes deleted
   * and PFC and foods cleared; otherwise Completable.complete() stands in for each of them. Meals are fetched
   * next, then account products are fetched and the missing ones inserted, then dishes, then
   * invalid PFC is cleared. Progress is shown by onProfileSyncStarted and hidden by either
   * onSaveSuccess or onSaveErrorPlaceholder.
   */
  private void loadProfileData(boolean shouldSyncProducts) {
    // Completable.complete() heads the chain so every optional step joins the same way through
    // andThen. The subscribe callbacks are empty because the doOn hooks do the work, but an error
    // consumer is still needed so a failure doesn't reach RxJava's global error handler.
    addDisposable(Completable.complete()
      .andThen(shouldSyncProducts ? productRepository.deleteAllDishes() : Completable.complete())
      .andThen(shouldSyncProducts ? dishRepository.clearPfc() : Completable.complete())
      .andThen(shouldSyncProducts ? dataRepository.clearFoodsAsync() : Completable.complete())
      .andThen(new SyncMealsRequest().fetchMeals())
      .andThen(new GetAccountProductsMessage().getAccountProductsResult())
      .flatMapCompletable(productRepository::insertMissingAll)
      .andThen(new DishGet().observeDishes().ignoreElements())
      .andThen(syncRepository.clearInvalidPfc())
      .doOnSubscribe(this::onProfileSyncStarted)
      .doOnComplete(this::onSaveSuccess)
      .doOnError(this::onSaveErrorPlaceholder)
      .subscribe(() -> { }, t -> { })
    );
  }

  private void onProfileSyncStarted(Disposable disposable) {
    getViewState().showProgress();
  }

  private void onSaveSuccess() {
    // The success message goes through showProgress(int), then the progress is hidden.
    getViewState().showProgress(R.string.global_save_successfully);
    getViewState().hideProgress();
  }

  private void onSaveErrorPlaceholder(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  /**
   * Dishes, user products and favorites are deleted in that order, with progress around the whole chain.
   */
  void clearProductsAndDishes() {
    // A failure stops the remaining deletes and goes to onLoadError, which hides the progress.
    addDisposable(productRepository.deleteAllDishes()
      .andThen(productRepository.deleteAllUserProducts())
      .andThen(productRepository.deleteAllFavorites())
      .doOnSubscribe(this::onDataSyncStarted)
      .doOnComplete(this::onSyncDone)
      .subscribe(() -> { }, this::onLoadError)
    );
  }

  private void onDataSyncStarted(Disposable disposable) {
    getViewState().showProgress();
  }

  private void onSyncDone() {
    getViewState().hideProgress();
  }

  void resendConfirmEmail() {
    EventUtil.EventAction.ProfileResendConfirmEmail.log();

    // Failures go only to handleError, and since no progress was shown, none is hidden.
    addDisposable(new ResendConfirmEmailRequest()
      .resendConfirmEmail()
      .subscribe(this::showResendConfirmDone, t -> handleError(t)));
  }

  private void showResendConfirmDone() {
    getViewState().showProgress(R.string.activity_profile_toast_resendConfirmDone);
  }

  void onUnconfirmedClick() {
    // Does nothing without a stored user, or once that user is confirmed.
    UserModel loadedUser = userRepository.getUser();
    if (loadedUser != null && !loadedUser.isConfirmed()) {
      getViewState().showResendConfirmEmailDialog();
    }
  }

  void logout() {
    EventUtil.EventAction.ProfileLogout.log();

    // There is no hideProgress here, because the refreshProfile that follows deleteAll ends in
    // onProfileLoaded, which hides it and sets account visibility from getUser().
    getViewState().showProgress();
    addDisposable(userRepository.deleteAll()
      .subscribe(this::refreshProfile));
  }

  void restoreProducts() {
    getViewState().showProgress();
    // Runs in two stages, fetching account products and then inserting the missing ones in
    // applyRestoredProducts, and a failure in either stage shows the save error and hides
    // progress.
    addDisposable(new GetAccountProductsMessage()
      .getAccountProductsResult()
      .subscribe(this::applyRestoredProducts, this::onRestoreFailed));
  }

  private void applyRestoredProducts(ArrayList products) {
    addDisposable(productRepository.insertMissingAll(products)
      .subscribe(this::showRestoreSuccess, this::onUploadError));
  }

  private void showRestoreSuccess() {
    getViewState().showProgress(R.string.activity_profile_restoreProductsSuccess);
    getViewState().hideProgress();
  }

  private void onRestoreFailed(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  private void onUploadError(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  void prepareCameraPhoto() {
    // Kept in a field because onCameraResult needs the same file after the camera returns.
    currentPhotoFile = TempFiles.shared.create();
    getViewState().startGetPhotoFromCamera(currentPhotoFile);
  }

  void onCameraResult() {
    // If no file was prepared or nothing was written to it, the error message is shown instead of
    // starting the crop.
    if (currentPhotoFile != null && currentPhotoFile.exists()) {
      Uri imageUri = Uri.fromFile(currentPhotoFile);
      // The crop writes to a second temp file, so the camera file stays unchanged.
      Uri resultUri = Uri.fromFile(TempFiles.shared.create());
      AppLog.trace("PROFILE", "startCropImage, src:" + imageUri + ", dst:" + resultUri);
      getViewState().startCropImage(imageUri, resultUri);
    } else {
      getViewState().showProgress(R.string.global_saveErrorMessage);
    }
  }

  void openGalleryPicker() {
    getViewState().startGetPhotoFromGallery();
  }

  void onGalleryResult(Intent targetIntent) {
    // A null intent or one without data means no image came back.
    if (targetIntent == null || targetIntent.getData() == null) {
      getViewState().showProgress(R.string.activity_profile_badGalleryPic);
      return;
    }

    getViewState().showProgress();
    // The picked content is first copied into a local temp file, and copyGalleryImage then starts
    // the crop from that copy.
    addDisposable(imageStore.copyUriAsync(targetIntent.getData(), Uri.fromFile(TempFiles.shared.create()))
      .subscribe(this::copyGalleryImage, this::onAvatarError));
  }

  private void copyGalleryImage(Uri imageUri) {
    AppLog.trace("PROFILE", "copy img from gallery, picUri:" + imageUri);

    Uri resultUri = Uri.fromFile(TempFiles.shared.create());
    AppLog.trace("PROFILE", "startCropImage, src:" + imageUri + ", dst:" + resultUri);
    getViewState().startCropImage(imageUri, resultUri);
  }

  private void onAvatarError(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  void onCropResult(Intent targetIntent) {
    // UCrop.getOutput reads the cropped image's Uri from the result intent.
    Uri resultUri = UCrop.getOutput(targetIntent);
    if (resultUri == null) {
      getViewState().showProgress(R.string.activity_profile_badGalleryPic);
      return;
    }

    // getPath works as a file path because both crop destinations were built with Uri.fromFile.
    uploadPhoto(resultUri.getPath());
  }

  private void uploadPhoto(String filePath) {
    // The upload yields the image URL, which uploadPhotoUrl stores as the avatar, and each stage
    // has its own handler that shows the save error and hides progress.
    addDisposable(photoUploader.uploadImage(filePath)
      .subscribe(
        this::uploadPhotoUrl,
        this::onPhotoSaveError
      )
    );
  }

  private void uploadPhotoUrl(String url) {
    AppLog.trace("PROFILE", "upload img done, url:" + url);

    addDisposable(userRepository.setAvatar(url)
      .subscribe(() -> onPhotoUploaded(url), this::onPhotoUploadError));
  }

  private void onPhotoSaveError(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  private void onPhotoUploaded(String url) {
    getViewState().hideProgress();
    EventUtil.EventAction.ProfileSexSetName.log();
    refreshProfile();

    // The server update is started and not observed, and the avatar has already been saved locally
    // by this point.
    new UpdateUserInfoRequest()
      .setAvatarUrl(url)
      .saveAsync();
  }

  private void onPhotoUploadError(Throwable t) {
    handleError(t);
    getViewState().showProgress(R.string.global_saveErrorMessage);
    getViewState().hideProgress();
  }

  void onSignInClick() {
    EventUtil.EventAction.ProfileSignIn.log();
    getViewState().showSignInActivity();
  }

  void onPhotoFabClick() {
    EventUtil.EventAction.ProfilePhotoOnFabClick.log();
    getViewState().showPhotoSelectDialog();
  }

  void onSexClick() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileClickSex);
    getViewState().showSexDialog(profileData.getSex());
  }

  void onNameSet(String name) {
    // Only a successful setName leads to onNameSaved, and the name goes to the server without the
    // hasUser check the other fields use.
    addDisposable(userRepository.setName(name)
      .subscribe(() -> onNameSaved(name)));
  }

  private void onNameSaved(String name) {
    EventUtil.EventAction.ProfileSexSetName.log();
    refreshProfile();

    new UpdateUserInfoRequest()
      .setName(name)
      .saveAsync();
  }

  void onSexSetSaved(int sex) {
    // Sex is kept locally only in preferences, with no profileRepository write.
    prefs.putInt("PREF_USER_SEX", sex);
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileSexSetSaveSuccess);
    refreshProfile();

    if (userRepository.hasUser()) {
      new UpdateUserInfoRequest()
        .setGender(sex)
        .saveAsync();
    }
  }

  void onBirthdayClick() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileClickBDate);
    getViewState().showBDateDialog(profileData.getBDate());
  }

  void onBirthdaySet(int year, int month, int day) {
    final Calendar calendar = Calendar.getInstance();
    // Calendar months are zero-based and set(y, m, d) keeps the current time of day, so set(1990,
    // 0, 15) gives 15 January 1990 at the present clock time.
    calendar.set(year, month, day);
    // setBDate must run before getAge so the stored age comes from the new date, and
    // refreshProfile later replaces profileData with a fresh load anyway.
    profileData.setBDate(calendar.getTimeInMillis());
    prefs.putLong("PREF_USER_B_DATE", calendar.getTimeInMillis());
    prefs.putInt("PREF_USER_AGE", profileData.getAge());
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileBDaySetSaveSuccess);
    refreshProfile();

    if (userRepository.hasUser()) {
      new UpdateUserInfoRequest()
        .setBDay(calendar.getTimeInMillis())
        .saveAsync();
    }
  }

  private void updateConfirmationState() {
    UserModel user = userRepository.getUser();
    // Without a stored user there is no status to show or check.
    if (user == null) return;
    // The stored status shows first; only an unconfirmed user triggers a server check, whose
    // result replaces it.
    getViewState().setAccountConfirmStatus(user.isConfirmed());
    if (!user.isConfirmed()) {
      addDisposable(new AccountConfirmStatusRequest()
        .loadConfirmStatus()
        .subscribe(getViewState()::setAccountConfirmStatus, t -> handleError(t))
      );
    }
  }

  void onHeightClick() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileClickHeight);
    getViewState().showHeightDialog(profileData.getCurrentHeight());
  }

  void onHeightSet(float height) {
    // Both bounds are excluded, so 10 and 250 are rejected. Storage is rounded, so 175.6 saves 176
    // to preferences and the database, while onHeightSaved sends the unrounded 175.6 to the
    // server.
    if (height > 10 && height < 250) {
      getViewState().showProgress();
      prefs.putInt("PREF_USER_HEIGHT", Math.round(height));
      // Added to the local disposables, so detachView cancels a pending save.
      disposables.add(profileRepository.saveHeight(Math.round(height))
        .subscribe((id) -> onHeightSaved(height, id), this::onHeightSaveError));
    } else {
      Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileHeightBadValue);
      // Out-of-range input shows the error through showCount and starts no progress.
      getViewState().showCount(R.string.global_saveErrorMessage);
    }
  }

  private void onHeightSaved(float height, Long id) {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileHeightSetSaveSuccess);
    refreshProfile();
    if (userRepository.hasUser()) {
      new UpdateUserInfoRequest()
        .setHeight(height)
        .saveAsync();
    }
  }

  private void onHeightSaveError(Throwable t) {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileHeightSetSaveUnsuccess);
    // The error is not passed to handleError; the view gets a retry prompt and the progress is
    // hidden.
    getViewState().showRetry();
    getViewState().hideProgress();
  }

  void onHeightSetCanceled() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileHeightSetCanceled);
  }

  void onWeightClick() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileClickWeight);
    getViewState().showWeightDialog(profileData.getCurrentWeight());
  }

  void onWeightSet(float weight) {
    // Both bounds are excluded, and unlike height the weight is stored as the float without
    // rounding.
    if (weight > 10 && weight < 200) {
      getViewState().showProgress();
      prefs.saveWeight(weight);
      disposables.add(profileRepository.saveWeight(weight)
        .subscribe((id) -> onWeightSaved(weight, id), this::onWeightSaveError));
    } else {
      Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileWeightBadValue);
      getViewState().showCount(R.string.global_saveErrorMessage);
    }
  }

  private void onWeightSaved(float weight, Long id) {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileWeightSetSaveSuccess);
    refreshProfile();
    if (userRepository.hasUser()) {
      new UpdateUserInfoRequest()
        .setWeight(weight)
        .saveAsync();
    }
  }

  private void onWeightSaveError(Throwable t) {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileWeightSetSaveUnsuccess);
    getViewState().showRetry();
    getViewState().hideProgress();
  }

  void onWeightSetCanceled() {
    Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ProfileWeightSetCanceled);
  }

  /**
   * Changes end here, and onProfileLoaded then re-renders the screen and hides any progress.
   */
  private void refreshProfile() {
    disposables.add(profileRepository.getUserProfile()
      .subscribe(
        this::onProfileLoaded,
        this::onLoadError
      )
    );
  }

  private void onLoadError(Throwable t) {
    handleError(t);
    getViewState().hideProgress();
  }

  private void onProfileLoaded(ProfileModel profileModel) {
    // profileData is replaced, then account values are laid over it: a birthday only when
    // positive, and sex, height and weight only when present, so local values remain for missing
    // fields.
    profileData = profileModel;
    UserModel user = userRepository.getUser();
    getViewState().setAccountVisibility(user != null);

    if (user != null) {
      if (user.getbDay() != null && user.getbDay() > 0) {
        profileData.setBDate(user.getbDay());
      }
      if (user.getGender() != null) {
        profileData.setSex(user.getGender());
      }
      if (user.getLastHeight() != null) {
        profileData.setCurrentHeight(user.getLastHeight().floatValue());
      }
      if (user.getLastWeight() != null) {
        profileData.setCurrentWeight(user.getLastWeight().floatValue());
      }

      // A null name or email becomes an empty string, and the avatar is shown and loaded only for
      // a non-empty URL.
      getViewState().setAccountName(user.getName() != null ? user.getName() : "");
      getViewState().setAccountEmail(user.getEmail() != null ? user.getEmail() : "");
      getViewState().setAccountAvatarVisibility(user.getAvatar() != null && !user.getAvatar().isEmpty());
      if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
        getViewState().setAccountPhoto(Uri.parse(user.getAvatar()));
      }
    }
    // Runs for signed-in and anonymous users alike, so progress is always hidden after a
    // successful load.
    getViewState().showProfile(profileData);
    getViewState().hideProgress();
  }
}
