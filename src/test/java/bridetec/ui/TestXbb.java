package bridetec.ui;

import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;

import server.AppServer;

/**
 * The Application under Robolectric (it uses Test + the manifest's class name): starts the replacement server, points
 * the app at it, and creates Picasso's provider, which a device creates from Picasso's manifest, before Xbb starts.
 */
public class TestXbb extends Xbb {
    @Override
    public void onCreate() {
        try {
            AppServer.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("app.server", AppServer.address());
        try {
            // ButterKnife ignores taps until its re-enable runs on the main looper, which a test's end can drop:
            // a new process starts with taps on.
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The main database's busy mark is static: a test that ends while a background task holds it would make the
        // next test's database calls wait and then lose their connection.
        clearReady();
        super.onCreate();
    }
}
