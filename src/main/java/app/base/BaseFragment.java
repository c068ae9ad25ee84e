/*
 * Fragment counterpart to BaseActivity: it owns a progress dialog made in onCreate and dismissed
 * in onDestroy, and it turns error callbacks into long toasts. The toolbar and permission helpers
 * act through the host activity cast to BaseActivity. resolveColor returns 0 when the fragment has
 * no context.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.ProgressSpinnerDialog;
import app.mvp.BaseMvpFragment;

import com.bridetec.lite.R;

public abstract class BaseFragment extends BaseMvpFragment {

    private ProgressSpinnerDialog progressDialog;

    // ================ //
    // ===  Lifecycle ===
    // ================ //

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // getContext() here is the host the fragment is attached to, and the dialog is bound to
        // it.
        progressDialog = new ProgressSpinnerDialog(getContext());
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before super.onDestroy so it is not left showing after the fragment
        // goes away.
        hideProgressDialog();
        super.onDestroy();
    }

    // ============ //
    // ===  View ===
    // ============ //

    @Override
    public void showProgress() {
        showProgressDialog();
    }

    @Override
    public void hideProgress() {
        hideProgressDialog();
    }

    @Override
    public void showError(@StringRes int error) {
        showErrorToast(error);
    }

    @Override
    public void showGlobalError() {
        showError(R.string.global_error);
    }

    @Override
    public void showErrorToast(@StringRes int errStringId) {
        Toast.makeText(getContext(), errStringId, Toast.LENGTH_LONG).show();
    }

    // ============ //
    // === Utils ====
    // ============ //

    public int resolveColor(@ColorRes int id) {
        Context context = getContext();
        if (context == null) {
            // 0 as a color int is fully transparent, which is what a detached fragment gets.
            return 0;
        } else {
            return ContextCompat.getColor(context, id);
        }
    }

    /**
     * Shows progress dialog.
     */
    protected void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hides progress dialog.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void setToolbarTitle(@StringRes int titleId) {
        // Returns silently when detached; otherwise the host must be a BaseActivity whose
        // getToolbar returns a toolbar.
        if (getActivity() == null) return;
        BaseActivity activity = ((BaseActivity) getActivity());
        Toolbar toolbar = activity.getToolbar();
        toolbar.setTitle(titleId);
        toolbar.setSubtitle(null);
    }

    /**
     * Same preconditions as setToolbarTitle; the title and subtitle go to the host's cached
     * toolbar.
     */
    protected void setToolbarTitleAndSubtitle(String title, String subTitle) {
        if (getActivity() == null) return;
        BaseActivity activity = ((BaseActivity) getActivity());
        activity.getToolbar().setTitle(title);
        Toolbar toolbar = activity.getToolbar();
        toolbar.setTitle(title);
        toolbar.setSubtitle(subTitle);
    }

    protected boolean ensureCameraPermission() {
        return ensureCameraPermission(true);
    }

    protected boolean ensureCameraPermission(boolean canRequest) {
        // False when the host is not a BaseActivity, so callers treat that the same as no grant or
        // a pending request.
        return getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).ensureCameraPermission(canRequest);
    }

    protected boolean ensureStoragePermission() {
        return ensureStoragePermission(true);
    }

    protected boolean ensureStoragePermission(boolean canRequest) {
        // Forwards like the camera check, so it is true on API levels outside 23 to 29 when the
        // host is a BaseActivity.
        return getActivity() instanceof BaseActivity
                && ((BaseActivity) getActivity()).ensureStoragePermission(canRequest);
    }
}
