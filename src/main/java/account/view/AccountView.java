/*
 * Declares the account screen's view contract: calls that show account data (name, email, photo,
 * confirmation status), open dialogs for profile values, warn the user and start photo capture,
 * gallery pick, cropping or sign-in.
 */
package account.view;

import app.mvp.AppView;

import android.net.Uri;

import java.io.File;

import profile.model.ProfileModel;

/**
 * Extends AppView; AccountViewState also overrides progress, retry, count, dialog and close
 * methods that come from there rather than from this interface.
 */
public interface AccountView extends AppView {
    void showHeightDialog(float height);
    void showSetNameDialog();
    void setAccountVisibility(boolean visible);
    void showUserDataLoadWarning();
    void showWeightDialog(float weight);
    void showLogoutDialog();
    void startGetPhotoFromGallery();
    void setAccountPhoto(Uri photo);
    void setAccountEmail(String email);
    void showBDateDialog(long birthDate);
    void showSexDialog(int sex);
    void showClearProductAndDishWarning();
    void showResendConfirmEmailDialog();
    void setAccountAvatarVisibility(boolean avatarVisible);
    void setAccountConfirmStatus(boolean confirmed);
    void showPhotoSelectDialog();
    void startGetPhotoFromCamera(File file);
    void startCropImage(Uri source, Uri destination);
    void showProfile(ProfileModel profile);
    void showSignInActivity();
    void setAccountName(String name);
}
