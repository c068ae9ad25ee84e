/*
 * Declares what a login screen's view accepts beyond AppView: boolean toggles, String error and
 * timer texts, and calls with no arguments. Every method returns void. LoginViewState implements
 * each one, so callers can use it whether or not a screen is attached.
 */
package app.login;

import app.mvp.AppView;

public interface LoginView extends AppView {

    void setAuthResult(boolean isSuccess);

    void setLoginLoaderVisibility(boolean visible);

    void showErrorRestoreEmail(String text);

    void setResendActiveStatus(boolean isActive);

    void setSendNewPswVisibility(boolean visible);

    void lockNewPswUi(boolean lock);

    void clearLoginErrors();

    void clearRestoreErrors();

    void setLoginVisibility(boolean visible);

    void showBackError();

    void showErrorConfirmCode(String text);

    void setRestorePswVisibility(boolean visible);

    void setNewPswLoaderVisibility(boolean visible);

    void showResendTimer(String text);

    void clearRestoreInfo();

    void showErrorPsw(String text);

    void showErrorNewPsw(String text);

    void setSendCodeVisibility(boolean visible);

    void showErrorEmail(String text);

    void lockLoginUi(boolean lock);
}
