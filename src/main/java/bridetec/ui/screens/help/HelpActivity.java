/*
 * Shows a help page in a WebView for the help type passed in the intent extra "EXTRA_TYPE".
 * onCreate sets up the toolbar and the WebView settings, then calls loadContent. loadContent
 * closes the screen when the extra or the network is missing. Otherwise it shows the loading views
 * and subscribes to a HelpRequest, whose emitted URL goes to loadPage and whose failure goes to
 * showLoadError. A PageLoadClient reveals the page once it finishes, and onDestroy disposes the
 * subscription so neither callback runs on a destroyed activity.
 */
package bridetec.ui.screens.help;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.base.PresenterActivity;
import app.common2.AppUtils2;

import butterknife.BindView;

import com.bridetec.lite.R;

import requests.HelpRequest;

import bridetec.ui.Xbb;

public class HelpActivity extends PresenterActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tvLoading)
    TextView tvLoading;
    @BindView(R.id.pbLoading)
    ProgressBar pbLoading;

    private Disposable subscription;

    /**
     * Returns the toolbar subtitle for the help type. "mainMeal" maps to a string resource, while
     * a missing extra or any other type gives null.
     */
    private String getTitleForType() {
        String type = getIntent().getStringExtra("EXTRA_TYPE");
        if (type == null) {
            return null;
        }
        switch (type) {
            case "mainMeal":
                return getString(R.string.activity_help_mainMeal);

            default:
                return null;
        }
    }

    private void loadPage(String url) {
        webView.loadUrl(url);

        // The client keeps this URL and reacts only when that exact page finishes, not to later
        // navigation inside the WebView.
        webView.setWebViewClient(new PageLoadClient(HelpActivity.this, url));
    }

    private void showLoadError(Throwable throwable) {
        throwable.printStackTrace();
        Xbb.getInstance().onError(throwable);
        showError(R.string.global_loadErrorMessage);
        close();
    }

    private void loadContent() {
        if (!getIntent().hasExtra("EXTRA_TYPE")) {
            close();
            return;
        }

        if (!AppUtils2.isNetworkConnected(HelpActivity.this)) {
            showMessage(R.string.global_noEthernet);
            close();
            return;
        }

        // Hides the WebView and shows the progress views until PageLoadClient reveals the loaded
        // page.
        hideDialog();

        String requestType = getIntent().getStringExtra("EXTRA_TYPE");
        subscription = new HelpRequest(requestType).toObservable()
                .subscribe(this::loadPage, this::showLoadError);
    }

    @Override
    public void showRetry() {
        webView.setVisibility(View.VISIBLE);
        tvLoading.setVisibility(View.INVISIBLE);
        pbLoading.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideDialog() {
        webView.setVisibility(View.INVISIBLE);
        tvLoading.setVisibility(View.VISIBLE);
        pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setupToolbarWithSubtitle(getString(R.string.activity_help_title), getTitleForType());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setSaveFormData(true);

        loadContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
