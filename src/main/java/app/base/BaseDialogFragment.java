/*
 * Base for dialog fragments: error callbacks show long toasts, and keyboard helpers forward to a
 * hosting BaseActivity and do nothing under any other host.
 */
package app.base;

import app.mvp.BaseMvpDialogFragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

public class BaseDialogFragment extends BaseMvpDialogFragment {

    // ================ //
    // ===  Lifecycle ===
    // ================ //

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment add items to the host's options menu.
        setHasOptionsMenu(true);
    }

    // ============ //
    // ===  View ===
    // ============ //

    @Override
    public void showError(@StringRes int error) {
        showErrorToast(error);
    }

    @Override
    public void showErrorToast(@StringRes int errStringId) {
        Toast.makeText(getContext(), errStringId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void toggleSoftKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).toggleKeyboard();
        }
    }

    // ============ //
    // === Utils ====
    // ============ //
    protected void setTransparentBackground() {
        ColorDrawable background = new ColorDrawable(Color.TRANSPARENT);
        // getDialog() must already return the dialog; the transparent drawable replaces the
        // window's default background, so only the fragment's own layout is drawn.
        getDialog().getWindow().setBackgroundDrawable(background);
    }

    protected void requestNoTitle() {
        // Window.requestFeature throws AndroidRuntimeException once content is set, so this must
        // run before the dialog's content view is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    protected void hideKeyboard(View v) {
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideSoftInput(v);
        }
    }
}
