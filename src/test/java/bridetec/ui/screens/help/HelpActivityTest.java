/*
 * Checks that the help screen loads the page for its type from the configured server. A local
 * server is started on port 0 and its address is put into the app.server property. The WebView's
 * last loaded URL must then equal that address plus /help/ plus the type extra.
 */
package bridetec.ui.screens.help;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import bridetec.ui.screens.food.DiaryTestKit;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    @Test
    public void pageAddressFromServerIsShown() throws Exception {
        AppServer.start(0);
        System.setProperty("app.server", AppServer.address());
        Intent intent = new Intent().putExtra("EXTRA_TYPE", "mainMeal");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView page = help.findViewById(R.id.webView);
        // The page loads asynchronously, so the wait continues until the WebView records a URL.
        DiaryTestKit.waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);

        assertEquals(AppServer.address() + "/help/mainMeal", shadowOf(page).getLastLoadedUrl());
    }
}
