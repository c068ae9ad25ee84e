/*
 * Profile screen that renders account and body data pushed in by ProfilePresenter through the
 * AccountView callbacks. Each click, dialog button and date pick is forwarded to a presenter
 * method. The camera, gallery, crop and sign-in screens are started for a result, and
 * onActivityResult routes each one back to the presenter by request code. Dialogs are added as
 * fragments with commitAllowingStateLoss, so they can be shown even after state has been saved,
 * but they may then be lost on restore.
 */
package bridetec.ui.screens.profile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.SimpleBaseActivity;

import account.view.AccountView;

import app.common2.AppUtils;
import app.common2.DateTimeUtils;
import app.common2.TrainingImages;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.squareup.picasso.Picasso;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.bridetec.lite.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

import profile.model.ProfileModel;

import training.dialogs.ImageButtonsDialog;
import training.dialogs.ImageEditTextDialog;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.auth.AuthActivity;
import bridetec.ui.screens.dialogs.bottomSheet.listDialog.ListDialog;
import bridetec.ui.screens.dialogs.fragment.simpleList.SimpleListDialog;
import bridetec.util.FileProviderUtil;

import kotlin.Unit;

/**
 * Needed because onClick switches on R.id values, which lint flags as non-constant in library
 * modules.
 */
@SuppressLint("NonConstantResourceId")
public class ProfileActivity extends SimpleBaseActivity implements AccountView {

    /**
     * Injected in onCreate before super.onCreate runs.
     */
    @Inject
    ProfilePresenter presenter;

    @BindView(R.id.llName)
    LinearLayout llName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.llEmail)
    LinearLayout llEmail;
    @BindView(R.id.tvEmail)
    TextView tvEmail;
    @BindView(R.id.ibLogout)
    ImageButton ibLogout;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.fabPhoto)
    FloatingActionButton fabPhoto;
    @BindView(R.id.btnSignIn)
    Button btnSignIn;
    @BindView(R.id.tvNoPhoto)
    TextView tvNoPhoto;
    @BindView(R.id.llConfirmedStatus)
    LinearLayout llConfirmedStatus;
    @BindView(R.id.llRestoreProducts)
    LinearLayout llRestoreProducts;

    @BindView(R.id.tvSex)
    TextView tvSex;
    @BindView(R.id.tvHeight)
    TextView tvHeight;
    @BindView(R.id.tvWeight)
    TextView tvWeight;
    @BindView(R.id.tvBDate)
    TextView tvBDate;

    /**
     * Switches between the signed-in and signed-out layouts, with the sign-in button shown only
     * when the account rows are hidden. llRestoreProducts is also set by setAccountConfirmStatus,
     * so whichever of the two runs last decides its visibility.
     */
    @Override
    public void setAccountVisibility(boolean visible) {
        if (visible) {
            // show and hide animate the button, unlike setVisibility.
            fabPhoto.show();
        } else {
            fabPhoto.hide();
        }

        btnSignIn.setVisibility(visible ? View.GONE : View.VISIBLE);
        llName.setVisibility(visible ? View.VISIBLE : View.GONE);
        llEmail.setVisibility(visible ? View.VISIBLE : View.GONE);
        ibLogout.setVisibility(visible ? View.VISIBLE : View.GONE);
        llRestoreProducts.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible) {
            // Resource id 0 clears the image, so an earlier avatar is not left on screen when
            // signed out.
            ivAvatar.setImageResource(0);
        }
    }

    @Override
    public void setAccountAvatarVisibility(boolean visible) {
        // The placeholder text appears only when there is no avatar to show.
        tvNoPhoto.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Unconfirmed accounts see the confirm banner, and only then is the email row clickable, which
     * leads to onUnconfirmedClick. Restoring products is offered once the account is confirmed.
     */
    @Override
    public void setAccountConfirmStatus(boolean confirm) {
        llConfirmedStatus.setVisibility(confirm ? View.GONE : View.VISIBLE);
        llRestoreProducts.setVisibility(confirm ? View.VISIBLE : View.GONE);
        llEmail.setClickable(!confirm);
    }

    @Override
    public void setAccountName(String name) {
        tvName.setText(name);
    }

    @Override
    public void setAccountEmail(String email) {
        tvEmail.setText(email);
    }

    /**
     * fit waits until ivAvatar is measured and scales the image to its size; centerCrop then fills
     * the view and crops the overflow.
     */
    @Override
    public void setAccountPhoto(Uri uri) {
        Picasso.get().load(uri)
                .fit()
                .centerCrop()
                .into(ivAvatar);
    }

    /**
     * Only the positive button acts; cancel does nothing.
     */
    @Override
    public void showLogoutDialog() {
        getSupportFragmentManager().beginTransaction()
                .add(ImageButtonsDialog.newInstance(
                        getString(R.string.activity_profile_logout_title),
                        getString(R.string.activity_profile_logout_body),
                        R.drawable.dialog_images,
                        R.drawable.ic_logout_vector_white,
                        getString(R.string.activity_profile_logout_neg),
                        getString(R.string.activity_profile_logout_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.logout();
                            }

                            @Override
                            public void onCanceled() {

                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Entered text goes straight to presenter.onNameSet, and only onTextEntered is forwarded.
     * TYPE_TEXT_FLAG_CAP_WORDS asks the keyboard to capitalise each word.
     */
    @Override
    public void showSetNameDialog() {

        getSupportFragmentManager().beginTransaction()
                .add(ImageEditTextDialog.newInstanceWithTextListener(
                        getString(R.string.activity_profile_setName_title),
                        R.drawable.dialog_images,
                        -1,
                        getString(R.string.activity_profile_setName_neg),
                        getString(R.string.activity_profile_setName_pos),
                        new ImageEditTextDialog.TextInputListener() {
                            @Override
                            public void onTextEntered(String text) {
                                presenter.onNameSet(text);
                            }
                        }, InputType.TYPE_TEXT_FLAG_CAP_WORDS), "ImagedEditTextDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void startGetPhotoFromGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        this.startActivityForResult(Intent.createChooser(intent, "Complete action using"), 1);
    }

    /**
     * With EXTRA_OUTPUT the camera app writes the photo straight into imageFile, so onCameraResult
     * needs no result data. grantFileUriAccess runs before the launch so the camera app may write
     * to the FileProvider uri.
     */
    @Override
    public void startGetPhotoFromCamera(File imageFile) {
        Uri imageUri = FileProviderUtil.getFileUri(imageFile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        FileProviderUtil.grantFileUriAccess(imageUri, cameraIntent);
        this.startActivityForResult(cameraIntent, 0);
    }

    /**
     * Crops oldUri into newUri at a fixed 4:3 ratio, scaled to at most 1000 by 1000 pixels, with
     * colours matched to the app bars. UCrop starts with its own request code, 69, which
     * onActivityResult passes to onCropResult.
     */
    @Override
    public void startCropImage(Uri oldUri, Uri newUri) {
        UCrop.Options options = new UCrop.Options();
        options.setStatusBarColor(resolveColor(R.color.statusBarColor));
        options.setToolbarColor(resolveColor(R.color.global_title_bg));
        options.setToolbarWidgetColor(Color.WHITE);
        options.setToolbarCancelDrawable(R.drawable.ic_arrow_back_white_24dp);
        options.setCropFrameColor(resolveColor(R.color.orange_600));
        options.setRootViewBackgroundColor(resolveColor(R.color.global_title_bg));
        options.setDimmedLayerColor(Color.TRANSPARENT);
        options.setLogoColor(resolveColor(R.color.global_title_bg));
        options.withAspectRatio(4, 3);
        options.withMaxResultSize(1000, 1000);

        UCrop.of(oldUri, newUri)
                .withOptions(options)
                .start(ProfileActivity.this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    /**
     * One handler for all these ids, each forwarded to a presenter method; an id with no case does
     * nothing.
     */
    @OnClick
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibBack:
                presenter.closeView();
                break;
            case R.id.fabPhoto:
                presenter.onPhotoFabClick();
                break;
            case R.id.llName:
                presenter.showSetNameDialog();
                break;
            case R.id.ibLogout:
                presenter.showLogoutDialog();
                break;
            case R.id.btnSignIn:
                presenter.onSignInClick();
                break;
            case R.id.llEmail:
                presenter.onUnconfirmedClick();
                break;
            case R.id.llSex:
                presenter.onSexClick();
                break;
            case R.id.llBDate:
                presenter.onBirthdayClick();
                break;
            case R.id.llHeight:
                presenter.onHeightClick();
                break;
            case R.id.llWeight:
                presenter.onWeightClick();
                break;
            case R.id.llClearProductAndDishData:
                presenter.showClearProductAndDishWarning();
                break;
        }
    }

    /**
     * Forwards the restore request. The row's visibility is set by setAccountVisibility and
     * setAccountConfirmStatus.
     */
    @OnClick
    void restoreProducts() {
        presenter.restoreProducts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection must come before super.onCreate, so presenter is set when the base class
        // starts.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
    }

    /**
     * Each row falls back to an unknown label when its value is missing. Sex uses the resource-id
     * overload of setText, while height and weight are formatted with their units.
     */
    @Override
    public void showProfile(ProfileModel profile) {
        tvBDate.setText(profile.hasBDate() ? DateTimeUtils.formatDayMonthYear(profile.getBDate()) : getString(R.string.activity_profile_item_bdate_unknown));
        // No sex gives unknown; otherwise isMale picks male or female.
        tvSex.setText(profile.hasSex() ? (profile.isMale() ? R.string.activity_profile_item_sex_male : R.string.activity_profile_item_sex_female) : R.string.activity_profile_item_unknown);
        tvHeight.setText(profile.hasCurrentHeight() ? getString(R.string.activity_profile_item_height_cm, AppUtils.formatNumber(profile.getCurrentHeight())) : getString(R.string.activity_profile_item_unknown));
        tvWeight.setText(profile.hasCurrentWeight() ? getString(R.string.activity_profile_item_weight_kg, AppUtils.formatNumber(profile.getCurrentWeight())) : getString(R.string.activity_profile_item_unknown));
    }

    /**
     * Request code 2: a successful sign-in leads to presenter.showUserDataLoadWarning in
     * onActivityResult.
     */
    @Override
    public void showSignInActivity() {
        Intent intent = new Intent(this, AuthActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Decimal number input. A value goes to onWeightSet and a cancel goes to onWeightSetCanceled.
     */
    @Override
    public void showWeightDialog(float currentWeight) {

        getSupportFragmentManager().beginTransaction()
                .add(ImageEditTextDialog.newInstance(
                        getString(R.string.setGoalCurrentWeight_title),
                        TrainingImages.randomAntroImage(),
                        -1,
                        getString(R.string.setGoalCurrentWeight_btnCancel),
                        getString(R.string.setGoalCurrentWeight_btnOk),
                        new ImageEditTextDialog.FloatInputListener() {
                            @Override
                            public void onFloatEntered(float weight) {
                                presenter.onWeightSet(weight);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onWeightSetCanceled();
                            }
                        }, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER), "ImagedEditTextDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Same flow as showWeightDialog, reporting to onHeightSet or onHeightSetCanceled.
     */
    @Override
    public void showHeightDialog(float currentHeight) {

        getSupportFragmentManager().beginTransaction()
                .add(ImageEditTextDialog.newInstance(
                        getString(R.string.dialog_setHeight_title),
                        TrainingImages.randomAntroImage(),
                        -1,
                        getString(R.string.dialog_setHeight_neg),
                        getString(R.string.dialog_setHeight_pos),
                        new ImageEditTextDialog.FloatInputListener() {
                            @Override
                            public void onFloatEntered(float height) {
                                presenter.onHeightSet(height);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onHeightSetCanceled();
                            }
                        }, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER), "ImagedEditTextDialog")
                .commitAllowingStateLoss();
    }

    /**
     * A startDate of 0 or less means no birthday is stored, so the picker opens on 1 January 2000;
     * otherwise it opens on the stored date.
     */
    @Override
    public void showBDateDialog(long startDate) {
        Calendar calendar = Calendar.getInstance();
        if (startDate > 0){
            calendar.setTimeInMillis(startDate);
        } else {
            // Only the date fields are read from calendar afterwards, so the current time of day
            // left in it does not matter.
            calendar.set(2000, Calendar.JANUARY, 1);
        }

        // Months are zero-based as in Calendar, so 15 March 1990 arrives as (1990, 2, 15) and is
        // passed on unchanged.
        DatePickerDialog dpd = DatePickerDialog.newInstance((view, year, monthOfYear, dayOfMonth) -> onBirthDateSet(view, year, monthOfYear, dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dpd.setOkText(R.string.global_select);
        dpd.show(getSupportFragmentManager(), "GetDate");
    }

    /**
     * Results other than RESULT_OK are dropped without calling super; OK results with an unknown
     * code go to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes: 0 camera, 1 gallery, 2 sign-in, 69 crop
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    presenter.onCameraResult();
                    break;
                case 69:
                    // The crop and gallery results pass their intent on because it holds the image
                    // uri; the camera result needs none.
                    presenter.onCropResult(data);
                    break;
                case 1:
                    presenter.onGalleryResult(data);
                    break;
                case 2:
                    presenter.showUserDataLoadWarning();
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Female is added first and male second. presenter::onSexSetSaved receives the choice from
     * this list, so reordering it changes what a selection means.
     */
    @Override
    public void showSexDialog(int currentSex) {

        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.activity_profile_item_sex_female));
        list.add(getString(R.string.activity_profile_item_sex_male));

        SimpleListDialog listDialog = SimpleListDialog.newInstance(getString(R.string.activity_profile_item_sex_title), list, presenter::onSexSetSaved);
        listDialog.show(getSupportFragmentManager(), "SexDialog");
    }

    /**
     * Confirming loads the profile with sync and cancelling loads it without, so either button
     * moves the load on.
     */
    @Override
    public void showUserDataLoadWarning() {

        getSupportFragmentManager().beginTransaction()
                .add(ImageButtonsDialog.newInstance(
                        getString(R.string.activity_profile_dialog_syncAccountDataWarning_title),
                        getString(R.string.activity_profile_dialog_syncAccountDataWarning_msg),
                        R.drawable.dialog_images,
                        -1,
                        getString(R.string.activity_profile_dialog_syncAccountDataWarning_neagtive),
                        getString(R.string.activity_profile_dialog_syncAccountDataWarning_positive),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.loadProfileWithSync();
                            }

                            @Override
                            public void onCanceled() {
                                presenter.loadProfileWithoutSync();
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Only the yes button clears data; no does nothing.
     */
    @Override
    public void showClearProductAndDishWarning() {

        getSupportFragmentManager().beginTransaction()
                .add(ImageButtonsDialog.newInstance(
                        getString(R.string.activity_profile_dialog_clearProductAndDishData_title),
                        getString(R.string.activity_profile_dialog_clearProductAndDishData_msg),
                        R.drawable.dialog_images,
                        -1,
                        getString(R.string.global_no),
                        getString(R.string.global_yes),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.clearProductsAndDishes();
                            }

                            @Override
                            public void onCanceled() {
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Passes on the picker's raw values, with the month still zero-based.
     */
    private void onBirthDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        presenter.onBirthdaySet(year, monthOfYear, dayOfMonth);
    }

    /**
     * Confirming asks the presenter to resend the confirmation email; cancel does nothing.
     */
    @Override
    public void showResendConfirmEmailDialog() {

        getSupportFragmentManager().beginTransaction()
                .add(ImageButtonsDialog.newInstance(
                        getString(R.string.activity_profile_resendConfirmDialog_title),
                        getString(R.string.activity_profile_resendConfirmDialog_body),
                        R.drawable.dialog_images,
                        -1,
                        getString(R.string.activity_profile_resendConfirmDialog_neg),
                        getString(R.string.activity_profile_resendConfirmDialog_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.resendConfirmEmail();
                            }

                            @Override
                            public void onCanceled() {
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    /**
     * Shows the source list only when both permission checks return true; && skips the storage
     * check if the camera check fails.
     */
    @Override
    public void showPhotoSelectDialog() {

        if (ensureCameraPermission() && ensureStoragePermission()) {
            List<String> list = new ArrayList<>();
            // Position 0 is camera and 1 is gallery. onPhotoSourceSelected depends on this order.
            list.add(getString(R.string.select_image_source_camera));
            list.add(getString(R.string.select_image_source_gallery));

            ListDialog.Companion.newInstance(
                    getString(R.string.select_image_source_title),
                    list,
                    item -> onPhotoSourceSelected(item),
                    false)
                    .show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Positions other than 0 and 1 are ignored. Unit.INSTANCE satisfies the callback's
     * return type.
     */
    private Unit onPhotoSourceSelected(Integer position) {
        // Unboxing position throws NullPointerException if the dialog ever passes null.
        switch (position) {
            case 0:
                presenter.prepareCameraPhoto();
                break;
            case 1:
                presenter.openGalleryPicker();
                break;
        }
        return Unit.INSTANCE;
    }
}
