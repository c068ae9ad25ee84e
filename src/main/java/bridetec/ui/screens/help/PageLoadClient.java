/*
 * Reveals the help page once the requested URL has finished loading. After 100 ms it zooms the
 * WebView out by up to 100 steps, then after another 200 ms it calls the activity's showRetry,
 * which makes the WebView visible and hides the loading views.
 */
package bridetec.ui.screens.help;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageLoadClient extends WebViewClient {
    final HelpActivity helpActivity;
    final String url;

    PageLoadClient(HelpActivity helpActivity, String url) {
        this.helpActivity = helpActivity;
        this.url = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.url.equals(url)) {
            helpActivity.webView.postDelayed(() -> zoomOutAndShow(), 100);
        }
    }

    private void zoomOutAndShow() {
        // отдаляем страницу до упора, затем показываем её
        for (int i = 0; i < 100; i++)
            helpActivity.webView.zoomOut();

        helpActivity.webView.postDelayed(() -> showPage(), 200);
    }

    private void showPage() {
        helpActivity.showRetry();
    }
}
