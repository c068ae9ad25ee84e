/*
 * Drives the sign-in and password-restore screen, checking the fields, sending requests and
 * turning each server status into view errors, toasts or navigation. Login validates email and
 * password, reads the stored profile, signs in and saves the user before closing the view. Restore
 * works in two steps: sending a code starts a resend countdown and reveals the new-password
 * fields, then saving the new password returns to the login form on success. The sendCodeTimer
 * field is shared state: while its countdown is live, send-code clicks are ignored. A policy text
 * fetched on each attach replaces the bundled one and is shown on demand.
 */
package bridetec.ui.screens.auth;

import android.util.Patterns;

import io.reactivex.disposables.Disposable;

import app.common2.AsciiUtils;
import app.common2.EventUtil;

import com.bridetec.lite.R;

import java.util.concurrent.TimeUnit;

import app.core.MainDbRepository;
import app.core.ResourceStrings;

import app.repository.UserRepository;

import moxy.InjectViewState;

import content.PolicyRequest;

import app.login.LoginView;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;

import bridetec.main.mvp.BasePresenter;
import bridetec.main.realmDb.user.models.UserModel;

import app.api.request.RestorePasswordRequest;
import app.api.request.SetNewPswRequest;
import app.api.request.SignInRequest;

import profile.model.ProfileModel;

@InjectViewState
public class AuthPresenter extends BasePresenter<LoginView> {
    private final ResourceStrings resources;
    private final UserRepository userRepository;
    private final MainDbRepository sessionRepository;
    /**
     * Seconds the resend control stays disabled after a code was sent successfully.
     */
    private final int codeResendDelay = 60;
    /**
     * Shorter lockout, in seconds, used after a failed send or a failed new-password request.
     */
    private final int errorRetryDelay = 10;
    /**
     * Current resend countdown; while it is live, onSendCodeClicked ignores clicks, and
     * startResendTimer disposes it before starting another.
     */
    private Disposable sendCodeTimer;
    private String policyText;

    AuthPresenter(ResourceStrings resources,
                  UserRepository userRepository,
                  MainDbRepository sessionRepository) {
        this.resources = resources;
        this.userRepository = userRepository;
        this.sessionRepository = sessionRepository;

        addOnDestroyAction(userRepository);
        // Bundled fallback, so showPolicy has text even if the remote request in attachView fails
        // or times out.
        policyText = resources.getString(R.string.policy);
    }

    /**
     * Swaps the restore panel for the login panel; used by back navigation and after a successful
     * password reset.
     */
    private void showLoginForm()
    {
        getViewState().setLoginVisibility(true);
        getViewState().setRestorePswVisibility(false);

    }

    private void setPolicyText(String text)
    {
        this.policyText = text;
    }

    /**
     * On failure policyText keeps its earlier value, and the view is also told about a backend
     * error.
     */
    private void handlePolicyError(Throwable error)
    {
        handleError(error);
        getViewState().showBackError();
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);
        // Each attach starts a new policy fetch capped at 10 seconds; a timeout arrives as an
        // error in handlePolicyError, and both results are delivered on the main thread.
        addDisposable(new PolicyRequest("policy").execute()
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setPolicyText,
                        this::handlePolicyError));
        // Resets the auth result on every attach; only onLoginSaved sets it otherwise, just before
        // closing.
        getViewState().setAuthResult(false);
    }

    void onResetPswClicked() {
        EventUtil.EventAction.SignInClickResetPsw.log();
        getViewState().setLoginVisibility(false);
        getViewState().setRestorePswVisibility(true);
    }

    /**
     * Matches the doOnError signature; the error itself is not used here, because onLoginError
     * receives it downstream.
     */
    private static void logSaveUserError(Throwable error)
    {
        EventUtil.EventAction.SignInRegisterLoginSaveUserError.log();
    }

    /**
     * Does nothing while a resend countdown is live, so a new code can be requested only after the
     * timer completes or if none was started. The empty check comes before the format check, so an
     * empty field gets the required-field message.
     */
    void onSendCodeClicked(String email) {
        EventUtil.EventAction.SignInClickSendCode.log();
        if (sendCodeTimer == null || sendCodeTimer.isDisposed()) {
            getViewState().clearRestoreErrors();
            if (email.isEmpty()) {
                getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_reqField));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_invalidEmail));
            } else {
                // The returned status picks the lockout length and message in onSendCodeResponse;
                // stream failures go to onSendCodeError.
                addDisposable(new RestorePasswordRequest(email)
                        .restorePassword()
                        .subscribe(this::onSendCodeResponse,
                                this::onSendCodeError));
            }
        }
    }

    /**
     * Runs only after the user is persisted; passes whether the user has data to load, then closes
     * the view.
     */
    private void onLoginSaved(UserModel user) {
        getViewState().setAuthResult(user.hasDataToLoad());
        getViewState().close();
    }

    /**
     * Sends the credentials together with the stored profile; the stream emits the server's
     * UserModel, whose getCode carries the result status.
     */
    private static Observable<UserModel> createLoginSingle(String email, String psw, ProfileModel profile)
    {
        return new SignInRequest(email, psw, profile).signIn();
    }

    /**
     * Checks all three fields independently, so every invalid field shows its error at once
     * instead of stopping at the first. For example, an empty code plus a non-ASCII password shows
     * both errors, leaves checked false and sends nothing.
     */
    void onSaveNewPswClicked(final String email, String code, String newPassword) {
        EventUtil.EventAction.SignInClickSaveNewPsw.log();
        getViewState().clearRestoreErrors();
        boolean checked = true;

        if (email.isEmpty()) {
            checked = false;
            getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_reqField));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            checked = false;
            getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_invalidEmail));
        }

        if (code.isEmpty()) {
            getViewState().showErrorConfirmCode(resources.getString(R.string.activity_auth_error_reqField));
            checked = false;
        }

        if (newPassword.isEmpty()) {
            checked = false;
            getViewState().showErrorNewPsw(resources.getString(R.string.activity_auth_error_reqField));
        } else if (!AsciiUtils.isAscii(newPassword)) {
            checked = false;
            getViewState().showErrorNewPsw(resources.getString(R.string.activity_auth_error_incorrectPsw));
        }

        if (checked) {
            // Shows progress, locks the form and hides the send-code control until
            // onSetNewPswResponse or onSetNewPswError restores them.
            getViewState().setNewPswLoaderVisibility(true);
            getViewState().lockNewPswUi(true);
            getViewState().setSendCodeVisibility(false);

            addDisposable(new SetNewPswRequest(email, code, newPassword)
                    .setNewPsw()
                    .subscribe(this::onSetNewPswResponse,
                            this::onSetNewPswError));
        }
    }

    /**
     * Uses the same pattern as the new-password form: email must be present and well-formed,
     * password present and ASCII only, and all errors show together.
     */
    void onLoginClicked(String email, String psw) {
        EventUtil.EventAction.SignInClickRegisterLogin.log();
        getViewState().clearLoginErrors();
        boolean validated = true;

        if (email.isEmpty()) {
            validated = false;
            getViewState().showErrorEmail(resources.getString(R.string.activity_auth_error_reqField));
        } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            validated = false;
            getViewState().showErrorEmail(resources.getString(R.string.activity_auth_error_invalidEmail));
        }

        if (psw.isEmpty()) {
            validated = false;
            getViewState().showErrorPsw(resources.getString(R.string.activity_auth_error_reqField));
        } else if (!AsciiUtils.isAscii(psw)) {
            validated = false;
            getViewState().showErrorPsw(resources.getString(R.string.activity_auth_error_incorrectPsw));
        }

        if (validated) {
            getViewState().setLoginLoaderVisibility(true);
            getViewState().lockLoginUi(true);

            // Reads the stored profile first, then flatMaps into the sign-in call so the request
            // carries it; an error at either step ends in onLoginGlobalError.
            addDisposable(sessionRepository.getUserProfile()
                    .flatMap(profile -> createLoginSingle(email, psw, profile))
                    .subscribe(this::onLoginResponse,
                            this::onLoginGlobalError));
        }
    }

    /**
     * Handles a failure to save the user after a successful sign-in, not the sign-in call itself,
     * and unlocks the login form so the user can retry.
     */
    private void onLoginError(Throwable error)
    {
        getViewState().setLoginLoaderVisibility(false);
        getViewState().lockLoginUi(false);

        error.printStackTrace();
        handleError(error);
        getViewState().showToast(R.string.global_error);
    }

    /**
     * The server status travels inside the UserModel: 200 saves the user and then closes, 1 marks
     * the password wrong, and 500 shows a backend error toast.
     */
    private void onLoginResponse(UserModel user) {
        EventUtil.EventAction.SignInRegisterLoginGlobalDone.log();
        if (user.getCode() == 200) {
            EventUtil.EventAction.SignInRegisterLoginDoneCode200.log();
            // doOnComplete and doOnError log the save outcome before the subscriber runs, so each
            // save produces both a log event and a call to onLoginSaved or onLoginError.
            addDisposable(userRepository.saveUser(user)
                            .doOnComplete(EventUtil.EventAction.SignInRegisterLoginSaveUserDone::log)
                            .doOnError(AuthPresenter::logSaveUserError)
                            .subscribe(() -> onLoginSaved(user),
                                    this::onLoginError));
        } else {
            // The form is unlocked before the switch, so it is usable for every non-200 code,
            // including codes with no case below, which show no message.
            getViewState().setLoginLoaderVisibility(false);
            getViewState().lockLoginUi(false);

            switch (user.getCode()) {
                case 1:
                    EventUtil.EventAction.SignInRegisterLoginDoneCode1.log();
                    getViewState().showErrorPsw(resources.getString(R.string.activity_auth_error_invalidPsw));
                    break;
                case 500:
                    EventUtil.EventAction.SignInRegisterLoginDoneCode500.log();
                    getViewState().showToast(R.string.global_back_error);
                    break;
            }
        }
    }

    /**
     * Handles failure of the profile read or the sign-in request by unlocking the form and showing
     * a generic error toast.
     */
    private void onLoginGlobalError(Throwable error)
    {
        EventUtil.EventAction.SignInRegisterLoginGlobalError.log();
        getViewState().setLoginLoaderVisibility(false);
        getViewState().lockLoginUi(false);

        error.printStackTrace();
        handleError(error);
        getViewState().showToast(R.string.global_error);
    }

    /**
     * On 200 this starts the 60-second lockout and reveals the new-password fields. A 404 shows
     * "email not found" and starts no timer, so the user may retry at once. Any other status gets
     * the 10-second lockout.
     */
    private void onSendCodeResponse(Integer status) {
        EventUtil.EventAction.SignInSendCodeGlobalDone.log();
        switch (status) {
            case 200:
                EventUtil.EventAction.SignInSendCodeGlobalDoneCode200.log();
                startResendTimer(codeResendDelay);
                getViewState().setSendNewPswVisibility(true);
                break;
            case 404:
                EventUtil.EventAction.SignInSendCodeGlobalDoneCode404.log();
                getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_emailNotFound));
                break;

            default:
                EventUtil.EventAction.SignInSendCodeGlobalDoneCode500.log();
                startResendTimer(errorRetryDelay);
                getViewState().showToast(R.string.global_back_error);
                break;
        }
    }

    /**
     * On a stream failure this logs and shows a toast, then throttles retries with the 10-second
     * lockout.
     */
    private void onSendCodeError(Throwable error)
    {
        EventUtil.EventAction.SignInSendCodeGlobalError.log();
        getViewState().setLoginLoaderVisibility(false);
        getViewState().lockLoginUi(false);

        error.printStackTrace();
        handleError(error);
        getViewState().showToast(R.string.global_error);
        startResendTimer(errorRetryDelay);
    }

    /**
     * Maps each server status to the field it concerns: 1 and 4 go to the code, 2 and 3 to the
     * email, and 200 returns to login and clears the restore form. Any status not listed gets the
     * backend toast and the 10-second lockout.
     */
    private void onSetNewPswResponse(Integer status) {
        EventUtil.EventAction.SignInSetNewPswGlobalDone.log();
        switch (status) {
            case 200:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode200.log();
                showLoginForm();
                getViewState().showToast(R.string.activity_auth_newPswSetted);
                getViewState().clearRestoreInfo();
                break;
            case 1:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode1.log();
                getViewState().showErrorConfirmCode(resources.getString(R.string.activity_auth_error_incorrectCode));
                break;
            case 2:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode2.log();
                getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_invalidEmail));
                break;
            case 3:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode3.log();
                getViewState().showErrorRestoreEmail(resources.getString(R.string.activity_auth_error_emailNotFound));
                break;
            case 4:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode4.log();
                getViewState().showErrorConfirmCode(resources.getString(R.string.activity_auth_error_incorrectCode));
                break;
            default:
                EventUtil.EventAction.SignInSetNewPswGlobalDoneCode500.log();
                startResendTimer(errorRetryDelay);
                getViewState().showToast(R.string.global_back_error);
                break;
        }

        // Runs for every status, undoing the lock set in onSaveNewPswClicked.
        getViewState().setNewPswLoaderVisibility(false);
        getViewState().lockNewPswUi(false);
        getViewState().setSendCodeVisibility(true);
    }

    /**
     * Applies the same unlock as the response path, plus a generic toast and the short resend
     * lockout.
     */
    private void onSetNewPswError(Throwable error)
    {
        EventUtil.EventAction.SignInSetNewPswGlobalError.log();
        error.printStackTrace();
        handleError(error);
        getViewState().setNewPswLoaderVisibility(false);
        getViewState().lockNewPswUi(false);
        getViewState().setSendCodeVisibility(true);
        getViewState().showToast(R.string.global_error);
        startResendTimer(errorRetryDelay);
    }

    /**
     * Only one countdown runs at a time, because a live one is disposed before the new one
     * replaces the field. Resend is disabled at once rather than at the first tick.
     */
    private void startResendTimer(int delay) {
        if (sendCodeTimer != null && !sendCodeTimer.isDisposed()) {
            sendCodeTimer.dispose();
        }

        getViewState().setResendActiveStatus(false);
        // ticks once per second from 0 to delay, then re-enables resending
        sendCodeTimer = Observable.intervalRange(0, delay + 1, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(elapsedTime -> onResendTick(delay, elapsedTime),
                        error -> handleError(error),
                        this::onResendFinished);
        // The field keeps its own reference so that onSendCodeClicked and the next
        // startResendTimer can test isDisposed on it.
        addDisposable(sendCodeTimer);
    }

    private void onResendTick(final int delay, long elapsedTime)
    {
            // Remaining seconds: with delay 60, elapsed 0 shows 60 and elapsed 60 shows 0 after 60
            // seconds, and completion follows that last tick.
            int seconds = delay - (int) elapsedTime;
            getViewState().setResendActiveStatus(false);
            getViewState().showResendTimer(resources.getFormattedString(R.string.activity_auth_resendDelay, seconds));
    }

    /**
     * Runs on completion after the final zero tick; the subscription then reports disposed, so
     * onSendCodeClicked accepts clicks again.
     */
    private void onResendFinished()
    {
        getViewState().setResendActiveStatus(true);
    }

    void onBackToLoginClicked() {
        EventUtil.EventAction.SignInClickBackToLogin.log();
        showLoginForm();
    }
    /**
     * Shows the remote text if it arrived, otherwise the bundled one set in the constructor.
     */
    void showPolicy()
    {
        getViewState().showMessage(policyText);
    }
}
