package bridetec.ui.screens.auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import binding.ClickListener;
import binding.ViewFinder;

public class AuthActivity_ViewBinding implements Unbinder {
    private AuthActivity b;
    private View c;
    private View d;
    private View e;
    private View f;
    private View g;
    private View h;

    public AuthActivity_ViewBinding(final AuthActivity target, View source) {
        b = target;

        View view;
        // Field lookups here need not follow the declaration order in the activity.
        target.tietEmail = ViewFinder.findRequiredViewAsType(source, R.id.tietEmail, "field 'tietEmail'", AppCompatEditText.class);
        target.tilEmail = ViewFinder.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tietPsw = ViewFinder.findRequiredViewAsType(source, R.id.tietPsw, "field 'tietPsw'", AppCompatEditText.class);
        target.tilPsw = ViewFinder.findRequiredViewAsType(source, R.id.tilPsw, "field 'tilPsw'", TextInputLayout.class);
        // Views that are both a field and a click target are found once and then cast, so the
        // field and the listener share the same view.
        view = ViewFinder.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'onLoginRegisterClick'");
        target.tvAction = ViewFinder.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
        // c through h keep the clicked views in the order they are bound.
        this.c = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginRegisterClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tvResetPsw, "field 'tvResetPsw' and method 'onResetPswClick'");
        target.tvResetPsw = ViewFinder.castView(view, R.id.tvResetPsw, "field 'tvResetPsw'", TextView.class);
        this.d = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onResetPswClick();
            }
        });
        target.llLogin = ViewFinder.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
        target.tietRestoreEmail = ViewFinder.findRequiredViewAsType(source, R.id.tietRestoreEmail, "field 'tietRestoreEmail'", AppCompatEditText.class);
        target.tilRestoreEmail = ViewFinder.findRequiredViewAsType(source, R.id.tilRestoreEmail, "field 'tilRestoreEmail'", TextInputLayout.class);
        target.tietRestoreCode = ViewFinder.findRequiredViewAsType(source, R.id.tietRestoreCode, "field 'tietRestoreCode'", AppCompatEditText.class);
        target.tilRestoreCode = ViewFinder.findRequiredViewAsType(source, R.id.tilRestoreCode, "field 'tilRestoreCode'", TextInputLayout.class);
        target.tietNewPsw = ViewFinder.findRequiredViewAsType(source, R.id.tietNewPsw, "field 'tietNewPsw'", AppCompatEditText.class);
        target.tilNewPsw = ViewFinder.findRequiredViewAsType(source, R.id.tilNewPsw, "field 'tilNewPsw'", TextInputLayout.class);
        view = ViewFinder.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onSendCodeClick'");
        target.tvSendCode = ViewFinder.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
        this.e = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendCodeClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tvSendNewPsw, "field 'tvSendNewPsw' and method 'onSendNewPswClick'");
        target.tvSendNewPsw = ViewFinder.castView(view, R.id.tvSendNewPsw, "field 'tvSendNewPsw'", TextView.class);
        this.f = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendNewPswClick();
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tvBackToLogin, "field 'tvBackToLogin' and method 'onBackToLoginClick'");
        target.tvBackToLogin = ViewFinder.castView(view, R.id.tvBackToLogin, "field 'tvBackToLogin'", TextView.class);
        this.g = view;
        view.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackToLoginClick();
            }
        });
        target.llRestore = ViewFinder.findRequiredViewAsType(source, R.id.llRestore, "field 'llRestore'", LinearLayout.class);
        target.pbLogin = ViewFinder.findRequiredViewAsType(source, R.id.pbLogin, "field 'pbLogin'", ProgressBar.class);
        target.pbNewPsw = ViewFinder.findRequiredViewAsType(source, R.id.pbNewPsw, "field 'pbNewPsw'", ProgressBar.class);
        target.tvBackErrorMsg = ViewFinder.findRequiredViewAsType(source, R.id.tvBackErrorMsg, "field 'tvBackErrorMsg'", TextView.class);

        // tvPolicy has no field in the activity, so only its click is bound.
        this.h = ViewFinder.findRequiredView(source, R.id.tvPolicy, "method 'onPolicyClick'");
        h.setOnClickListener(new ClickListener() {
            @Override
            public void doClick(View view) {
                target.onPolicyClick();
            }
        });
    }

}
