package bridetec.ui;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;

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
        Robolectric.setupContentProvider(PicassoProvider.class);
        super.onCreate();
    }
}
