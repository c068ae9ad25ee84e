/*
 * Relays each AccountView call to the attached views and records it as a Moxy command, so a view
 * that attaches later still gets calls it missed. Each override builds a command holding the
 * call's arguments and passes it to viewCommands.beforeApply. It returns early if no view is
 * attached; otherwise it invokes the same method on every view in views, then calls
 * viewCommands.afterApply. All commands use OneExecutionStateStrategy, so a queued command is
 * replayed once when a view attaches and dropped after delivery. The nested command classes only
 * store arguments and replay them through apply.
 */
package account.view;

import android.net.Uri;

import java.io.File;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import profile.model.ProfileModel;

/**
 * MvpViewState supplies the views collection, the viewCommands queue and hasNotView();
 * implementing AccountView lets this class be called wherever an AccountView is expected.
 */
public class AccountViewState extends MvpViewState<AccountView>
        implements AccountView {
    /**
     * Not declared in AccountView, so it comes through AppView. The command recorded is a
     * ShowToastCommand, whose apply calls showProgress with the same id: showProgress(5) made
     * while detached reaches the next view as showProgress(5).
     */
    @Override
    public void showProgress(int messageId) {
        ShowToastCommand showToastCommand = new ShowToastCommand(messageId);
        // Queuing must come before the view check: if it came after the early return, a call made
        // with no view attached would be lost instead of replayed.
        viewCommands.beforeApply(showToastCommand);

        // With no attached view the command stays queued and afterApply is skipped, so the next
        // attach delivers it.
        if (hasNotView()) return;

        // Several views may be attached at once; each gets the call directly here, not through the
        // command's apply.
        for (AccountView view : views) {
            view.showProgress(messageId);
        }

        // Under OneExecutionStateStrategy afterApply removes the delivered command, so a view
        // attaching later does not see this call a second time.
        viewCommands.afterApply(showToastCommand);
    }

    /**
     * The float goes into the command as given, with no range check; live views now and a later
     * view on replay get the same value.
     */
    @Override
    public void showHeightDialog(float height) {

        ShowHeightDialogCommand showHeightDialogCommand
                = new ShowHeightDialogCommand(height);
        viewCommands.beforeApply(showHeightDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showHeightDialog(height);
        }

        viewCommands.afterApply(showHeightDialogCommand);
    }

    /**
     * Recorded as a ShowErrorCommand, whose apply calls hideProgress, so a replay to a later view
     * delivers hideProgress, the same call made directly below.
     */
    @Override
    public void hideProgress() {

        ShowErrorCommand showErrorCommand
                = new ShowErrorCommand();
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(showErrorCommand);
    }

    /**
     * Argument-free commands like this one carry only their tag and strategy; replay just invokes
     * the method again.
     */
    @Override
    public void showSetNameDialog() {

        ShowSetNameDialogCommand showSetNameDialogCommand
                = new ShowSetNameDialogCommand();
        viewCommands.beforeApply(showSetNameDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showSetNameDialog();
        }

        viewCommands.afterApply(showSetNameDialogCommand);
    }

    /**
     * Because delivered commands are dropped, a view that attaches after this call reached a view
     * does not get the visibility from this state; only calls made while no view was attached are
     * replayed.
     */
    @Override
    public void setAccountVisibility(boolean visible) {

        SetAccountVisibilityCommand setAccountVisibilityCommand
                = new SetAccountVisibilityCommand(visible);
        viewCommands.beforeApply(setAccountVisibilityCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountVisibility(visible);
        }

        viewCommands.afterApply(setAccountVisibilityCommand);
    }

    @Override
    public void showUserDataLoadWarning() {

        ShowUserDataLoadWarningCommand showUserDataLoadWarningCommand
                = new ShowUserDataLoadWarningCommand();
        viewCommands.beforeApply(showUserDataLoadWarningCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showUserDataLoadWarning();
        }

        viewCommands.afterApply(showUserDataLoadWarningCommand);
    }

    /**
     * Same flow as showHeightDialog: the float is stored unchanged and replayed once if no view
     * was attached.
     */
    @Override
    public void showWeightDialog(float weight) {

        ShowWeightDialogCommand showWeightDialogCommand
                = new ShowWeightDialogCommand(weight);
        viewCommands.beforeApply(showWeightDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showWeightDialog(weight);
        }

        viewCommands.afterApply(showWeightDialogCommand);
    }

    @Override
    public void showLogoutDialog() {

        ShowLogoutDialogCommand showLogoutDialogCommand
                = new ShowLogoutDialogCommand();
        viewCommands.beforeApply(showLogoutDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showLogoutDialog();
        }

        viewCommands.afterApply(showLogoutDialogCommand);
    }

    /**
     * Called while detached, this starts the gallery pick once the next view attaches, and never
     * again after that delivery.
     */
    @Override
    public void startGetPhotoFromGallery() {

        StartGetPhotoFromGalleryCommand startGetPhotoFromGalleryCommand
                = new StartGetPhotoFromGalleryCommand();
        viewCommands.beforeApply(startGetPhotoFromGalleryCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.startGetPhotoFromGallery();
        }

        viewCommands.afterApply(startGetPhotoFromGalleryCommand);
    }

    /**
     * The Uri reference is stored as given; the code does no null check, so whatever was passed
     * reaches live views and replay alike.
     */
    @Override
    public void setAccountPhoto(Uri photo) {

        SetAccountPhotoCommand setAccountPhotoCommand
                = new SetAccountPhotoCommand(photo);
        viewCommands.beforeApply(setAccountPhotoCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountPhoto(photo);
        }

        viewCommands.afterApply(setAccountPhotoCommand);
    }

    /**
     * The email string is passed through untouched; this class does no formatting or validation.
     */
    @Override
    public void setAccountEmail(String email) {

        SetAccountEmailCommand setAccountEmailCommand
                = new SetAccountEmailCommand(email);
        viewCommands.beforeApply(setAccountEmailCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountEmail(email);
        }

        viewCommands.afterApply(setAccountEmailCommand);
    }

    /**
     * The long is stored and forwarded without interpretation; this class assigns it no unit or
     * range.
     */
    @Override
    public void showBDateDialog(long birthDate) {

        ShowBDateDialogCommand showBDateDialogCommand
                = new ShowBDateDialogCommand(birthDate);
        viewCommands.beforeApply(showBDateDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showBDateDialog(birthDate);
        }

        viewCommands.afterApply(showBDateDialogCommand);
    }

    /**
     * The int is forwarded unchecked, so any value, including negative ones, reaches the views.
     */
    @Override
    public void showSexDialog(int sex) {

        ShowSexDialogCommand showSexDialogCommand
                = new ShowSexDialogCommand(sex);
        viewCommands.beforeApply(showSexDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showSexDialog(sex);
        }

        viewCommands.afterApply(showSexDialogCommand);
    }

    @Override
    public void showClearProductAndDishWarning() {

        ShowClearProductAndDishWarningCommand showClearProductAndDishWarningCommand
                = new ShowClearProductAndDishWarningCommand();
        viewCommands.beforeApply(showClearProductAndDishWarningCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showClearProductAndDishWarning();
        }

        viewCommands.afterApply(showClearProductAndDishWarningCommand);
    }

    /**
     * Like the other dialog calls, if no view is attached the dialog opens once on the next
     * attach.
     */
    @Override
    public void showResendConfirmEmailDialog() {

        ShowResendConfirmEmailDialogCommand showResendConfirmEmailDialogCommand
                = new ShowResendConfirmEmailDialogCommand();
        viewCommands.beforeApply(showResendConfirmEmailDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showResendConfirmEmailDialog();
        }

        viewCommands.afterApply(showResendConfirmEmailDialogCommand);
    }

    /**
     * Separate from setAccountVisibility: each has its own command and tag, so the two flags are
     * queued and replayed independently.
     */
    @Override
    public void setAccountAvatarVisibility(boolean avatarVisible) {

        SetAccountAvatarVisibilityCommand setAccountAvatarVisibilityCommand
                = new SetAccountAvatarVisibilityCommand(avatarVisible);
        viewCommands.beforeApply(setAccountAvatarVisibilityCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountAvatarVisibility(avatarVisible);
        }

        viewCommands.afterApply(setAccountAvatarVisibilityCommand);
    }

    /**
     * Comes through AppView; recorded as a HideLoadingCommand, whose apply calls showRetry, so
     * replay delivers showRetry.
     */
    @Override
    public void showRetry() {

        HideLoadingCommand hideLoadingCommand
                = new HideLoadingCommand();
        viewCommands.beforeApply(hideLoadingCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showRetry();
        }

        viewCommands.afterApply(hideLoadingCommand);
    }

    /**
     * If close is called with no view attached, the command waits and is applied to the first view
     * that attaches.
     */
    @Override
    public void close() {

        CloseCommand closeCommand
                = new CloseCommand();
        viewCommands.beforeApply(closeCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.close();
        }

        viewCommands.afterApply(closeCommand);
    }

    @Override
    public void setAccountConfirmStatus(boolean confirmed) {

        SetAccountConfirmStatusCommand setAccountConfirmStatusCommand
                = new SetAccountConfirmStatusCommand(confirmed);
        viewCommands.beforeApply(setAccountConfirmStatusCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountConfirmStatus(confirmed);
        }

        viewCommands.afterApply(setAccountConfirmStatusCommand);
    }

    /**
     * Recorded as a ShowErrorCodeCommand whose apply calls showCount(code): showCount(3) while
     * detached replays as showCount(3). Its tag is "showError", the same tag ShowErrorCommand
     * uses.
     */
    @Override
    public void showCount(int code) {

        ShowErrorCodeCommand showErrorCodeCommand
                = new ShowErrorCodeCommand(code);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showCount(code);
        }

        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void showPhotoSelectDialog() {

        ShowPhotoSelectDialogCommand showPhotoSelectDialogCommand
                = new ShowPhotoSelectDialogCommand();
        viewCommands.beforeApply(showPhotoSelectDialogCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showPhotoSelectDialog();
        }

        viewCommands.afterApply(showPhotoSelectDialogCommand);
    }

    /**
     * Recorded as a ShowLoadingCommand, whose apply calls hideDialog, so replay makes the same
     * call as the direct path.
     */
    @Override
    public void hideDialog() {

        ShowLoadingCommand showLoadingCommand
                = new ShowLoadingCommand();
        viewCommands.beforeApply(showLoadingCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.hideDialog();
        }

        viewCommands.afterApply(showLoadingCommand);
    }

    /**
     * The command keeps the File reference, so live views now and a later view on replay get the
     * same File object.
     */
    @Override
    public void startGetPhotoFromCamera(File file) {

        StartGetPhotoFromCameraCommand startGetPhotoFromCameraCommand
                = new StartGetPhotoFromCameraCommand(file);
        viewCommands.beforeApply(startGetPhotoFromCameraCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.startGetPhotoFromCamera(file);
        }

        viewCommands.afterApply(startGetPhotoFromCameraCommand);
    }

    /**
     * Both Uris go into one command, so on replay they arrive together in the same order, source
     * then destination.
     */
    @Override
    public void startCropImage(Uri source, Uri destination) {

        StartCropImageCommand startCropImageCommand
                = new StartCropImageCommand(source, destination);
        viewCommands.beforeApply(startCropImageCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.startCropImage(source, destination);
        }

        viewCommands.afterApply(startCropImageCommand);
    }

    /**
     * The command holds the ProfileModel reference, not a copy, so changes made to that object
     * before replay are what a later view sees.
     */
    @Override
    public void showProfile(ProfileModel profile) {

        ShowProfileCommand showProfileCommand
                = new ShowProfileCommand(profile);
        viewCommands.beforeApply(showProfileCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showProfile(profile);
        }

        viewCommands.afterApply(showProfileCommand);
    }

    /**
     * If no view is attached, the sign-in screen starts once when a view next attaches.
     */
    @Override
    public void showSignInActivity() {

        ShowSignInActivityCommand showSignInActivityCommand
                = new ShowSignInActivityCommand();
        viewCommands.beforeApply(showSignInActivityCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.showSignInActivity();
        }

        viewCommands.afterApply(showSignInActivityCommand);
    }

    /**
     * The name string is forwarded as is; an empty or null name reaches the views unchanged.
     */
    @Override
    public void setAccountName(String name) {

        SetAccountNameCommand setAccountNameCommand
                = new SetAccountNameCommand(name);
        viewCommands.beforeApply(setAccountNameCommand);

        if (hasNotView()) return;

        for (AccountView view : views) {
            view.setAccountName(name);
        }

        viewCommands.afterApply(setAccountNameCommand);
    }

    /**
     * Each nested command passes a tag string and OneExecutionStateStrategy to ViewCommand, and
     * apply replays the stored arguments on one view. As non-static inner classes, their instances
     * also hold a reference to the enclosing AccountViewState.
     */
    public class ShowProfileCommand extends ViewCommand<AccountView> {
        public final ProfileModel profile;

        /**
         * Package-private: code outside account.view cannot construct these commands.
         */
        ShowProfileCommand(ProfileModel profile) {
            super("showProfile", OneExecutionStateStrategy.class);
            this.profile = profile;
        }

        @Override
        public void apply(AccountView view) {
            view.showProfile(profile);
        }
    }

    public class ShowSignInActivityCommand extends ViewCommand<AccountView> {
        ShowSignInActivityCommand() {
            super("showSignInActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showSignInActivity();
        }
    }

    /**
     * Holds the name exactly as setAccountName received it.
     */
    public class SetAccountNameCommand extends ViewCommand<AccountView> {
        public final String name;

        SetAccountNameCommand(String name) {
            super("setAccountName", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountName(name);
        }
    }

    public class ShowUserDataLoadWarningCommand extends ViewCommand<AccountView> {
        ShowUserDataLoadWarningCommand() {
            super("showUserDataLoadWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showUserDataLoadWarning();
        }
    }

    /**
     * Tag "showHeightDialog"; apply sends the stored height to the view being restored.
     */
    public class ShowHeightDialogCommand extends ViewCommand<AccountView> {
        public final float height;

        ShowHeightDialogCommand(float height) {
            super("showHeightDialog", OneExecutionStateStrategy.class);
            this.height = height;
        }

        @Override
        public void apply(AccountView view) {
            view.showHeightDialog(height);
        }
    }

    public class ShowWeightDialogCommand extends ViewCommand<AccountView> {
        public final float weight;

        ShowWeightDialogCommand(float weight) {
            super("showWeightDialog", OneExecutionStateStrategy.class);
            this.weight = weight;
        }

        @Override
        public void apply(AccountView view) {
            view.showWeightDialog(weight);
        }
    }

    public class ShowLogoutDialogCommand extends ViewCommand<AccountView> {
        ShowLogoutDialogCommand() {
            super("showLogoutDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showLogoutDialog();
        }
    }

    public class ShowSetNameDialogCommand extends ViewCommand<AccountView> {
        ShowSetNameDialogCommand() {
            super("showSetNameDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showSetNameDialog();
        }
    }

    public class ShowClearProductAndDishWarningCommand extends ViewCommand<AccountView> {
        ShowClearProductAndDishWarningCommand() {
            super("showClearProductAndDishWarning", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showClearProductAndDishWarning();
        }
    }

    /**
     * Stores the avatar flag; apply replays it through setAccountAvatarVisibility.
     */
    public class SetAccountAvatarVisibilityCommand extends ViewCommand<AccountView> {
        public final boolean avatarVisible;

        SetAccountAvatarVisibilityCommand(boolean avatarVisible) {
            super("setAccountAvatarVisibility", OneExecutionStateStrategy.class);
            this.avatarVisible = avatarVisible;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountAvatarVisibility(avatarVisible);
        }
    }

    /**
     * Stores the account visibility flag for setAccountVisibility.
     */
    public class SetAccountVisibilityCommand extends ViewCommand<AccountView> {
        public final boolean visible;

        SetAccountVisibilityCommand(boolean visible) {
            super("setAccountVisibility", OneExecutionStateStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountVisibility(visible);
        }
    }

    public class ShowResendConfirmEmailDialogCommand extends ViewCommand<AccountView> {
        ShowResendConfirmEmailDialogCommand() {
            super("showResendConfirmEmailDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showResendConfirmEmailDialog();
        }
    }

    /**
     * Keeps the photo Uri for setAccountPhoto replay.
     */
    public class SetAccountPhotoCommand extends ViewCommand<AccountView> {
        public final Uri photo;

        SetAccountPhotoCommand(Uri photo) {
            super("setAccountPhoto", OneExecutionStateStrategy.class);
            this.photo = photo;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountPhoto(photo);
        }
    }

    public class SetAccountEmailCommand extends ViewCommand<AccountView> {
        public final String email;

        SetAccountEmailCommand(String email) {
            super("setAccountEmail", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountEmail(email);
        }
    }

    /**
     * Stores the confirmation flag; apply calls setAccountConfirmStatus with it.
     */
    public class SetAccountConfirmStatusCommand extends ViewCommand<AccountView> {
        public final boolean confirmed;

        SetAccountConfirmStatusCommand(boolean confirmed) {
            super("setAccountConfirmStatus", OneExecutionStateStrategy.class);
            this.confirmed = confirmed;
        }

        @Override
        public void apply(AccountView view) {
            view.setAccountConfirmStatus(confirmed);
        }
    }

    /**
     * Holds the long passed to showBDateDialog unchanged.
     */
    public class ShowBDateDialogCommand extends ViewCommand<AccountView> {
        public final long birthDate;

        ShowBDateDialogCommand(long birthDate) {
            super("showBDateDialog", OneExecutionStateStrategy.class);
            this.birthDate = birthDate;
        }

        @Override
        public void apply(AccountView view) {
            view.showBDateDialog(birthDate);
        }
    }

    /**
     * Holds the int passed to showSexDialog unchanged.
     */
    public class ShowSexDialogCommand extends ViewCommand<AccountView> {
        public final int sex;

        ShowSexDialogCommand(int sex) {
            super("showSexDialog", OneExecutionStateStrategy.class);
            this.sex = sex;
        }

        @Override
        public void apply(AccountView view) {
            view.showSexDialog(sex);
        }
    }

    /**
     * Replays close on the view passed to apply.
     */
    public class CloseCommand extends ViewCommand<AccountView> {
        CloseCommand() {
            super("close", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.close();
        }
    }

    public class ShowPhotoSelectDialogCommand extends ViewCommand<AccountView> {
        ShowPhotoSelectDialogCommand() {
            super("showPhotoSelectDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showPhotoSelectDialog();
        }
    }

    /**
     * Tagged "showLoading", yet apply calls hideDialog; hideDialog is the method that records this
     * command.
     */
    public class ShowLoadingCommand extends ViewCommand<AccountView> {
        ShowLoadingCommand() {
            super("showLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.hideDialog();
        }
    }

    /**
     * Tagged "hideLoading", yet apply calls showRetry; showRetry is the method that records this
     * command.
     */
    public class HideLoadingCommand extends ViewCommand<AccountView> {
        HideLoadingCommand() {
            super("hideLoading", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.showRetry();
        }
    }

    /**
     * Tagged "showError", and apply calls hideProgress; hideProgress records this command.
     */
    public class ShowErrorCommand extends ViewCommand<AccountView> {
        ShowErrorCommand() {
            super("showError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.hideProgress();
        }
    }

    /**
     * Carries the int for showCount and shares the "showError" tag with ShowErrorCommand.
     */
    public class ShowErrorCodeCommand extends ViewCommand<AccountView> {
        public final int code;

        ShowErrorCodeCommand(int code) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(AccountView view) {
            view.showCount(code);
        }
    }

    /**
     * Tagged "showToast"; apply replays showProgress with the stored id.
     */
    public class ShowToastCommand extends ViewCommand<AccountView> {
        public final int messageId;

        /**
         * The parameter named message is stored in messageId, which apply passes to showProgress.
         */
        ShowToastCommand(int message) {
            super("showToast", OneExecutionStateStrategy.class);
            messageId = message;
        }

        @Override
        public void apply(AccountView view) {
            view.showProgress(messageId);
        }
    }

    public class StartGetPhotoFromGalleryCommand extends ViewCommand<AccountView> {
        StartGetPhotoFromGalleryCommand() {
            super("startGetPhotoFromGallery", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView view) {
            view.startGetPhotoFromGallery();
        }
    }

    /**
     * Holds the File passed to startGetPhotoFromCamera; replay hands the view that same File
     * object.
     */
    public class StartGetPhotoFromCameraCommand extends ViewCommand<AccountView> {
        public final File file;

        StartGetPhotoFromCameraCommand(File file) {
            super("startGetPhotoFromCamera", OneExecutionStateStrategy.class);
            this.file = file;
        }

        @Override
        public void apply(AccountView view) {
            view.startGetPhotoFromCamera(file);
        }
    }

    /**
     * Keeps source and destination as a pair so a replayed crop gets both in their original roles.
     */
    public class StartCropImageCommand extends ViewCommand<AccountView> {
        public final Uri source;
        public final Uri destination;

        StartCropImageCommand(Uri source, Uri destination) {
            super("startCropImage", OneExecutionStateStrategy.class);
            this.source = source;
            this.destination = destination;
        }

        @Override
        public void apply(AccountView view) {
            view.startCropImage(source, destination);
        }
    }
}
