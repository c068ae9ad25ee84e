/*
 * Connects AuthActivity to its inflated layout. The constructor looks up each required view in
 * source, stores it in the activity's package-private fields, and attaches debounced click
 * listeners that call the matching handler on the activity. Views that carry a listener are also
 * kept here so unbind() can detach them. unbind() may run only once: it clears the activity's
 * fields and every listener, and a second call throws.
 */
package bridetec.ui.screens.auth;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.bridetec.lite.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AuthActivity_ViewBinding implements Unbinder {
    /**
     * Target activity; set to null by unbind(), which is how a repeated unbind is detected.
     */
    private AuthActivity b;
    /**
     * c through h hold the six clickable views in the order tvAction, tvResetPsw, tvSendCode,
     * tvSendNewPsw, tvBackToLogin, tvPolicy, kept only so their listeners can be removed.
     */
    private View c;
    private View d;
    private View e;
    private View f;
    private View g;
    private View h;

    public AuthActivity_ViewBinding(final AuthActivity target, View source) {
        b = target;

        View view;
        // Each required lookup fails here if the layout lacks the id or the view has another type;
        // the quoted text names the field in that error.
        target.tietEmail = Utils.findRequiredViewAsType(source, R.id.tietEmail, "field 'tietEmail'", AppCompatEditText.class);
        target.tilEmail = Utils.findRequiredViewAsType(source, R.id.tilEmail, "field 'tilEmail'", TextInputLayout.class);
        target.tietPsw = Utils.findRequiredViewAsType(source, R.id.tietPsw, "field 'tietPsw'", AppCompatEditText.class);
        target.tilPsw = Utils.findRequiredViewAsType(source, R.id.tilPsw, "field 'tilPsw'", TextInputLayout.class);
        // A view that is both a field and a click target is found once, cast for the field, then
        // given the listener.
        view = Utils.findRequiredView(source, R.id.tvAction, "field 'tvAction' and method 'onLoginRegisterClick'");
        target.tvAction = Utils.castView(view, R.id.tvAction, "field 'tvAction'", TextView.class);
        this.c = view;
        // DebouncingOnClickListener ignores repeat taps in quick succession, so a double tap calls
        // onLoginRegisterClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onLoginRegisterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvResetPsw, "field 'tvResetPsw' and method 'onResetPswClick'");
        target.tvResetPsw = Utils.castView(view, R.id.tvResetPsw, "field 'tvResetPsw'", TextView.class);
        this.d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onResetPswClick();
            }
        });
        target.llLogin = Utils.findRequiredViewAsType(source, R.id.llLogin, "field 'llLogin'", LinearLayout.class);
        target.tietRestoreEmail = Utils.findRequiredViewAsType(source, R.id.tietRestoreEmail, "field 'tietRestoreEmail'", AppCompatEditText.class);
        target.tilRestoreEmail = Utils.findRequiredViewAsType(source, R.id.tilRestoreEmail, "field 'tilRestoreEmail'", TextInputLayout.class);
        target.tietRestoreCode = Utils.findRequiredViewAsType(source, R.id.tietRestoreCode, "field 'tietRestoreCode'", AppCompatEditText.class);
        target.tilRestoreCode = Utils.findRequiredViewAsType(source, R.id.tilRestoreCode, "field 'tilRestoreCode'", TextInputLayout.class);
        target.tietNewPsw = Utils.findRequiredViewAsType(source, R.id.tietNewPsw, "field 'tietNewPsw'", AppCompatEditText.class);
        target.tilNewPsw = Utils.findRequiredViewAsType(source, R.id.tilNewPsw, "field 'tilNewPsw'", TextInputLayout.class);
        view = Utils.findRequiredView(source, R.id.tvSendCode, "field 'tvSendCode' and method 'onSendCodeClick'");
        target.tvSendCode = Utils.castView(view, R.id.tvSendCode, "field 'tvSendCode'", TextView.class);
        this.e = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendCodeClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvSendNewPsw, "field 'tvSendNewPsw' and method 'onSendNewPswClick'");
        target.tvSendNewPsw = Utils.castView(view, R.id.tvSendNewPsw, "field 'tvSendNewPsw'", TextView.class);
        this.f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSendNewPswClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBackToLogin, "field 'tvBackToLogin' and method 'onBackToLoginClick'");
        target.tvBackToLogin = Utils.castView(view, R.id.tvBackToLogin, "field 'tvBackToLogin'", TextView.class);
        this.g = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackToLoginClick();
            }
        });
        target.llRestore = Utils.findRequiredViewAsType(source, R.id.llRestore, "field 'llRestore'", LinearLayout.class);
        target.pbLogin = Utils.findRequiredViewAsType(source, R.id.pbLogin, "field 'pbLogin'", ProgressBar.class);
        target.pbNewPsw = Utils.findRequiredViewAsType(source, R.id.pbNewPsw, "field 'pbNewPsw'", ProgressBar.class);
        target.tvBackErrorMsg = Utils.findRequiredViewAsType(source, R.id.tvBackErrorMsg, "field 'tvBackErrorMsg'", TextView.class);

        // AuthActivity has no tvPolicy field, so this view is found only to receive a listener.
        this.h = Utils.findRequiredView(source, R.id.tvPolicy, "method 'onPolicyClick'");
        h.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPolicyClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local before b is cleared, so the activity's fields can still
        // be nulled below.
        AuthActivity target = this.b;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.b = null;

        // Nulling the fields lets the views be collected even if the activity object outlives its
        // layout.
        target.tietEmail = null;
        target.tilEmail = null;
        target.tietPsw = null;
        target.tilPsw = null;
        target.tvAction = null;
        target.tvResetPsw = null;
        target.llLogin = null;
        target.tietRestoreEmail = null;
        target.tilRestoreEmail = null;
        target.tietRestoreCode = null;
        target.tilRestoreCode = null;
        target.tietNewPsw = null;
        target.tilNewPsw = null;
        target.tvSendCode = null;
        target.tvSendNewPsw = null;
        target.tvBackToLogin = null;
        target.llRestore = null;
        target.pbLogin = null;
        target.pbNewPsw = null;
        target.tvBackErrorMsg = null;

        // Each listener captures the activity, so detaching them breaks the link from view back to
        // activity.
        c.setOnClickListener(null);
        c = null;
        d.setOnClickListener(null);
        d = null;
        e.setOnClickListener(null);
        e = null;
        f.setOnClickListener(null);
        f = null;
        g.setOnClickListener(null);
        g = null;
        h.setOnClickListener(null);
        h = null;
    }

}
