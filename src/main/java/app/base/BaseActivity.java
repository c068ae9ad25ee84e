/*
 * Gives every screen a shared activity base: a configurator from Xbb runs on creation, resume and
 * each setContentView, and the view callbacks of BaseMvpActivity are answered with a progress
 * dialog, long toasts and system intents. The progress dialog is made in onCreate, and the show
 * and hide helpers skip it until then. The toolbar is found by id R.id.toolbar_actionbar and
 * cached in one field, which the title setters read afterwards. Window helpers pad or resize views
 * by the status and navigation bar heights. The permission helpers return true when access is
 * granted or the check does not apply on the running API level; otherwise they may start a request
 * with code 1 and return false.
 */
package app.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import app.common2.AppLog;
import app.common2.AppUtils2;
import app.common2.NotificationHelper;
import app.dialogs.ProgressSpinnerDialog;
import app.mvp.BaseMvpActivity;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

public abstract class BaseActivity extends BaseMvpActivity {

    /**
     * Null until getToolbar or setupToolbarWithSubtitle finds R.id.toolbar_actionbar, and it stays
     * null in layouts without that view.
     */
    @Nullable
    private Toolbar toolbar;
    /**
     * Made in onCreate; the null checks in showProgressDialog and hideProgressDialog cover calls
     * made before that.
     */
    private ProgressSpinnerDialog progressDialog;

    // ================ //
    // ===  Lifecycle ===
    // ================ //

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.info("BaseActivity#onCreate");
        // Runs before super.onCreate, so what it applies is in place before the superclass
        // creation steps; it runs again in onResume and setContentView.
        Xbb.getInstance().getAppComponent().getActivityConfigurator().configure(this);
        super.onCreate(savedInstanceState);

        progressDialog = new ProgressSpinnerDialog(this);

        // getIntent returns the launching intent, so a recreated activity hands the same intent to
        // NotificationHelper again.
        NotificationHelper.handleNotificationIntent(getIntent());

    }

    @Override
    protected void onResume() {
        Xbb.getInstance().getAppComponent().getActivityConfigurator().configure(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the fade animations for the transition that moves away from this activity.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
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
    public void setContentView(@LayoutRes int layoutResID) {
        Xbb.getInstance().getAppComponent().getActivityConfigurator().configure(this);
        super.setContentView(layoutResID);
        // Binding comes after super.setContentView because the bound views only exist once the
        // layout is inflated.
        ButterKnife.bind(this);
    }

    @Override
    public void showError(@StringRes int error) {
        showErrorToast(error);
    }

    @Override
    public void showGlobalError() {
        // Goes through showError, so a subclass that overrides showError changes this path too.
        showError(R.string.global_error);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showErrorToast(@StringRes int errStringId) {
        Toast.makeText(this, errStringId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void openUrl(String url) {
        // If startActivity throws, for example ActivityNotFoundException when no app handles the
        // URI, the error is printed and passed to Xbb.onError instead of escaping.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
            Xbb.getInstance().onError(e);
        }
    }

    @Override
    public void openMarketPage() {
        openUrl("market://details?id=" + getPackageName());
    }

    @Override
    public void openSubscriptions() {
        startActivity(new Intent(this, SubscriptionsActivity.class));
    }

    @Override
    public void openExactAlarmSettings() {
        // Only on Android 12 (S) and later; on older versions the call does nothing. The package:
        // URI opens the settings entry for this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(new Intent("android.settings.REQUEST_SCHEDULE_EXACT_ALARM")
                    .setData(Uri.parse("package:" + AppUtils2.getAppPackageName())));
        }
    }

    @Override
    public void requestNotificationPermission() {
        // Only on Android 13 (TIRAMISU) and later; request code 1 is the same code the camera and
        // storage requests use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.POST_NOTIFICATIONS
            }, 1);
        }
    }

    @Override
    public void toggleSoftKeyboard() {
        toggleKeyboard();
    }

    @Override
    public void hideSoftKeyboard() {
        hideKeyboard();
    }

    // ============ //
    // === Utils ====
    // ============ //

    /**
     * Shows progress dialog.
     */
    public void showProgressDialog() {
        // The isShowing check keeps repeated calls from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Hides progress dialog.
     */
    public void hideProgressDialog() {
        // Dismisses only a dialog that is showing, so extra hide calls do nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows toast with the specified message.
     */
    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows toast with the message shown by message resource id.
     */
    protected void showToastFromResource(int messageId) {
        // getString throws Resources.NotFoundException for an id that is not a string resource.
        String message = getString(messageId);

        showToast(message);
    }

    public int resolveColor(@ColorRes int id) {
        return ContextCompat.getColor(this, id);
    }

    public void hideKeyboard() {
        // getCurrentFocus is null when no view has focus, and hideSoftInput then does nothing.
        hideSoftInput(getCurrentFocus());
    }

    public void toggleKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // With SHOW_FORCED and HIDE_IMPLICIT_ONLY, the keyboard is shown when hidden and
            // hidden when shown.
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void hideSoftInput(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (v != null && inputMethodManager != null) {
            // The view's window token tells the input manager which window's keyboard to hide.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * The toolbar's up arrow finishes this activity instead of building an up-navigation stack.
     */
    private void onNavigationClicked(View view) {
        finish();
    }

    /**
     * Getting toolbar (if present). May be null.
     */
    @Nullable
    public Toolbar getToolbar() {
        // The lookup runs only while the field is null, so in a layout without the toolbar every
        // call searches again and returns null.
        if (toolbar == null) {
            toolbar = findViewById(R.id.toolbar_actionbar);

            if (toolbar != null) {
                // Blanks the title so nothing shows until one of the title setters is called.
                toolbar.setTitle("");
            }

            if (toolbar != null) {
                try {
                    AppLog.trace("Init new toolbar");
                    // AppCompat throws IllegalStateException when the window decor already
                    // supplies an action bar; that error is reported to Xbb.onError and the
                    // toolbar is still returned.
                    setSupportActionBar(toolbar);
                } catch (Exception e) {
                    Xbb.getInstance().onError(e);
                }
            }
        }

        return toolbar;
    }

    /**
     * The three setters use the cached field directly, so getToolbar or setupToolbar must have
     * filled it first.
     */
    protected void setToolbarTitle(String title) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(null);
    }

    protected void setToolbarSubtitle(String subtitle) {
        toolbar.setSubtitle(subtitle);
    }

    protected void setToolbarTitleAndSubtitle(String title, String subTitle) {
        toolbar.setTitle(title);
        toolbar.setSubtitle(subTitle);
    }

    /**
     * Sets or replaces app bar.
     *
     * @param title toolbar title
     */
    protected Toolbar setupToolbar(String title) {
        return setupToolbarWithSubtitle(title, null);
    }

    protected Toolbar setupToolbarWithSubtitle(String title, String subTitle) {
        // Unlike getToolbar, this always looks the view up again and replaces the cached toolbar,
        // so a new layout gets the right instance.
        toolbar = findViewById(R.id.toolbar_actionbar);

        toolbar.setTitle(title);
        toolbar.setSubtitle(subTitle);

        try {
            setSupportActionBar(toolbar);
            // Shows the home area with an up arrow, whose clicks reach onNavigationClicked through
            // the listener set below.
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (Exception e) {
            Xbb.getInstance().onError(e);
        }

        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        return toolbar;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    protected int getStatusBarHeight() {
        int result = 0;
        // Reads the system dimen status_bar_height from the android package; an id of 0 means it
        // was not found, and the height stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            result = getResources().getDimensionPixelSize(resourceId);
        return result;
    }

    protected int getNavigationBarHeight() {
        int navigationBarHeight = 0;
        DisplayMetrics realMetrics = new DisplayMetrics();
        // getMetrics gives the height apps may use and getRealMetrics the full display; with 2274
        // and 2400, the bar height is 2400 - 2274 = 126, and it is 0 when the real height is not
        // larger.
        getWindowManager().getDefaultDisplay().getMetrics(realMetrics);

        int surfaceHeight = realMetrics.heightPixels;

        getWindowManager().getDefaultDisplay().getRealMetrics(realMetrics);
        int displayHeight = realMetrics.heightPixels;

        if (displayHeight > surfaceHeight) {
            navigationBarHeight = displayHeight - surfaceHeight;
        }

        return navigationBarHeight;
    }

    protected void applyStatusBarHeight(boolean isFullscreen, @IdRes int toolbar) {
        View view = findViewById(toolbar);

        if (view != null) {
            // In fullscreen the view becomes a spacer as tall as the status bar; otherwise it
            // collapses to 0 height.
            int height = isFullscreen ? getStatusBarHeight() : 0;
            view.getLayoutParams().height = height;
            // Setting the params again makes the view request a new layout, which changing height
            // on the existing object does not do.
            view.setLayoutParams(view.getLayoutParams());
        }

        if (isFullscreen) {
            // A translucent status bar lets content draw under it, and the spacer above keeps the
            // toolbar below the bar.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void applyStatusBarPadding(boolean isFullscreen, @IdRes int toolbar) {
        View view = findViewById(toolbar);

        if (view != null) {
            // The status bar height is added to the existing top padding, so two calls with true
            // add it twice.
            int topPadding = view.getPaddingTop() + (isFullscreen ? getStatusBarHeight() : 0);
            view.setPadding(
                    view.getPaddingLeft(),
                    topPadding,
                    view.getPaddingRight(),
                    view.getPaddingBottom());
        }

        if (isFullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    protected void applyWindowInsets(@IdRes int topView, @IdRes int bottomView) {
        Window window = getWindow();
        // These flags let the window extend under both system bars; the padding below moves
        // content back out from under them. Both ids must resolve in the current layout, and each
        // call adds the padding again.
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        View root = findViewById(topView);
        int topPaddingPx = root.getPaddingTop() + getStatusBarHeight();
        root.setPadding(
                root.getPaddingLeft(),
                topPaddingPx,
                root.getPaddingRight(),
                root.getPaddingBottom());
        View bottomRoot = findViewById(bottomView);
        bottomRoot.setPadding(
                bottomRoot.getPaddingLeft(),
                bottomRoot.getPaddingTop(),
                bottomRoot.getPaddingRight(),
                bottomRoot.getPaddingBottom() + getNavigationBarHeight());
    }

    // ========================= //
    // === PERMISSIONS REQUEST ===
    // ========================= //
    public boolean ensureCameraPermission() {
        // Same as ensureCameraPermission(true): a missing grant starts a request.
        return ensureCameraPermission(true);
    }

    public boolean ensureCameraPermission(boolean canRequest) {
        // Below Android 6 (M), permissions are granted at install, so true is returned. False
        // means a request may be pending, and its answer arrives in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int result = checkSelfPermission(Manifest.permission.CAMERA);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (canRequest) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean ensureStoragePermission() {
        return ensureStoragePermission(true);
    }

    public boolean ensureStoragePermission(boolean canRequest) {
        // WRITE_EXTERNAL_STORAGE is checked only on API 23 to 29 (M to Q); on any other level the
        // method returns true without checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            int result = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                if (canRequest) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }
}
