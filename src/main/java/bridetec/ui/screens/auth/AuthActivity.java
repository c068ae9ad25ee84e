/*
 * Shows a login form and a two-step password-restore form. Each button click is forwarded to
 * AuthPresenter with the field text as typed. The presenter calls back through the LoginView
 * methods here to switch panels, lock inputs, show field errors, spinners and dialogs. In the
 * restore flow, the user first requests a code with an email, then sends that email, the code and
 * a new password; the visibility methods choose which controls of each step show. View fields are
 * filled and clicks routed by AuthActivity_ViewBinding. The result returned to the caller is OK
 * only when the presenter reports a successful login.
 */
package bridetec.ui.screens.auth;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import app.base.SimpleBaseActivity;
import app.login.LoginView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import bridetec.ui.Xbb;

public class AuthActivity extends SimpleBaseActivity implements LoginView {
    @BindView(R.id.tietEmail)
    AppCompatEditText tietEmail;
    @BindView(R.id.tietPsw)
    AppCompatEditText tietPsw;
    @BindView(R.id.tietRestoreEmail)
    AppCompatEditText tietRestoreEmail;
    @BindView(R.id.tietRestoreCode)
    AppCompatEditText tietRestoreCode;
    @BindView(R.id.tietNewPsw)
    AppCompatEditText tietNewPsw;
    @BindView(R.id.tilEmail)
    TextInputLayout tilEmail;
    @BindView(R.id.tilPsw)
    TextInputLayout tilPsw;
    @BindView(R.id.tvAction)
    TextView tvAction;
    @BindView(R.id.tvResetPsw)
    TextView tvResetPsw;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.tilRestoreEmail)
    TextInputLayout tilRestoreEmail;
    @BindView(R.id.tilRestoreCode)
    TextInputLayout tilRestoreCode;
    @BindView(R.id.tilNewPsw)
    TextInputLayout tilNewPsw;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    @BindView(R.id.tvSendNewPsw)
    TextView tvSendNewPsw;
    @BindView(R.id.tvBackToLogin)
    TextView tvBackToLogin;
    @BindView(R.id.llRestore)
    LinearLayout llRestore;
    @BindView(R.id.pbLogin)
    ProgressBar pbLogin;
    @BindView(R.id.pbNewPsw)
    ProgressBar pbNewPsw;
    @BindView(R.id.tvBackErrorMsg)
    TextView tvBackErrorMsg;

    /**
     * Receives every click handler's call and is what getPresenter() returns.
     */
    AuthPresenter presenter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate and before the layout is set.
        Xbb.getInstance().getAppComponent().inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);
    }

    @OnClick(R.id.tvAction)
    public void onLoginRegisterClick() {
        // Text is passed as typed, without trimming.
        presenter2.onLoginClicked(tietEmail.getText().toString(), tietPsw.getText().toString());
    }

    @OnClick(R.id.tvResetPsw)
    public void onResetPswClick() {
        presenter2.onResetPswClicked();
    }

    @OnClick(R.id.tvSendCode)
    public void onSendCodeClick() {
        presenter2.onSendCodeClicked(tietRestoreEmail.getText().toString());
    }

    @OnClick(R.id.tvSendNewPsw)
    public void onSendNewPswClick() {
        // The restore email field is read again here, so the second step uses whatever email is in
        // that field now.
        presenter2.onSaveNewPswClicked(tietRestoreEmail.getText().toString(), tietRestoreCode.getText().toString(), tietNewPsw.getText().toString());
    }

    @OnClick(R.id.tvBackToLogin)
    public void onBackToLoginClick() {
        presenter2.onBackToLoginClicked();
    }

    @OnClick(R.id.tvPolicy)
    public void onPolicyClick(){
        presenter2.showPolicy();
    }

    @Override
    public void setLoginVisibility(boolean isVisable) {
        // GONE removes the panel from layout so the other panel can take its place.
        llLogin.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setRestorePswVisibility(boolean isVisable) {
        llRestore.setVisibility(isVisable ? View.VISIBLE : View.GONE);

        // Hiding the restore panel also hides the second-step controls, so on reopening only the
        // email step shows until setSendNewPswVisibility(true).
        if (!isVisable) {
            tvSendNewPsw.setVisibility(View.GONE);
            tilRestoreCode.setVisibility(View.GONE);
            tilNewPsw.setVisibility(View.GONE);
        }
    }

    @Override
    public void lockLoginUi(boolean isLock) {
        // The input layouts are disabled so no typing is possible, and the buttons are made
        // unclickable so they stop reacting to taps; passing false reverses every change.
        tilEmail.setEnabled(!isLock);
        tilPsw.setEnabled(!isLock);
        tvAction.setClickable(!isLock);
        tvResetPsw.setClickable(!isLock);
    }

    @Override
    public void lockNewPswUi(boolean isLock) {
        // Covers the inputs and buttons of both restore steps, including the back link.
        tilRestoreEmail.setEnabled(!isLock);
        tilRestoreCode.setEnabled(!isLock);
        tilNewPsw.setEnabled(!isLock);
        tvSendNewPsw.setClickable(!isLock);
        tvSendCode.setClickable(!isLock);
        tvBackToLogin.setClickable(!isLock);
    }

    @Override
    public void setSendNewPswVisibility(boolean isVisable) {
        tvSendNewPsw.setVisibility(isVisable ? View.VISIBLE : View.GONE);
        tilNewPsw.setVisibility(isVisable ? View.VISIBLE : View.GONE);
        tilRestoreCode.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSendCodeVisibility(boolean isVisable) {
        tvSendCode.setVisibility(isVisable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setResendActiveStatus(boolean isEnable) {
        tvSendCode.setClickable(isEnable);
        // Only enabling resets the label and white colour; disabling leaves whatever
        // showResendTimer last wrote, such as countdown text in grey.
        if (isEnable) {
            tvSendCode.setText(R.string.activity_auth_btn_sendCode);
            tvSendCode.setTextColor(resolveColor(R.color.global_text_color_white));
        }
    }

    @Override
    public void showResendTimer(String text) {
        // Clickability is left unchanged; pair this with setResendActiveStatus(false) so taps stop
        // during the countdown.
        tvSendCode.setText(text);
        tvSendCode.setTextColor(resolveColor(R.color.global_text_color_whiteGrey));
    }

    @Override
    public void showErrorEmail(String errorText) {
        // Error display is switched on before the text is set, and it stays until clearLoginErrors
        // turns it off.
        tilEmail.setErrorEnabled(true);
        tilEmail.setError(errorText);
    }

    @Override
    public void showErrorRestoreEmail(String errorText) {
        // Cleared by clearRestoreErrors, together with the code and new-password errors.
        tilRestoreEmail.setErrorEnabled(true);
        tilRestoreEmail.setError(errorText);
    }

    @Override
    public void showErrorConfirmCode(String errorText) {
        tilRestoreCode.setErrorEnabled(true);
        tilRestoreCode.setError(errorText);
    }

    @Override
    public void showErrorPsw(String errorText) {
        tilPsw.setErrorEnabled(true);
        tilPsw.setError(errorText);
    }

    @Override
    public void showErrorNewPsw(String errorText) {
        tilNewPsw.setErrorEnabled(true);
        tilNewPsw.setError(errorText);
    }

    @Override
    public void showMessage(String message) {
        // With a null listener, OK only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showBackError() {
        // No method in this class hides this message again.
        tvBackErrorMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoginLoaderVisibility(boolean isVisable) {
        // INVISIBLE keeps the spinner's space, so the form does not shift when it appears.
        pbLogin.setVisibility(isVisable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setNewPswLoaderVisibility(boolean isVisable) {
        pbNewPsw.setVisibility(isVisable ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void clearRestoreErrors() {
        // Turning error display off also removes any error text shown.
        tilRestoreEmail.setErrorEnabled(false);
        tilNewPsw.setErrorEnabled(false);
        tilRestoreCode.setErrorEnabled(false);
    }

    @Override
    public void clearRestoreInfo() {

        // Only the restore inputs are emptied; the login email and password keep their text.
        tietRestoreEmail.setText("");
        tietRestoreCode.setText("");
        tietNewPsw.setText("");
    }

    @Override
    public void clearLoginErrors() {

        tilEmail.setErrorEnabled(false);
        tilPsw.setErrorEnabled(false);
    }

    @Override
    public void setAuthResult(boolean isLoggedIn) {
        // Reported to the activity that started this one for a result.
        setResult(isLoggedIn ? RESULT_OK : RESULT_CANCELED);
    }

    @Override
    public AuthPresenter getPresenter() {
        return presenter2;
    }
}
