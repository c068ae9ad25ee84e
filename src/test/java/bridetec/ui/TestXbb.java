package bridetec.ui;

import androidx.core.content.FileProvider;

import com.squareup.picasso.PicassoProvider;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import app.core.AlarmScheduler;
import app.database2.MainDataBaseHelper;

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
            // FileProvider keeps the roots it read (the app's cache and files folders) in a static cache; each test
            // has its own folders, so a new process starts with the cache empty.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The main database's busy mark is static: background work that an earlier test left running on that test's
        // database would clear or hold it under this test's calls, so it is let finish before the mark is cleared.
        long end = System.currentTimeMillis() + 30_000;
        while (earlierDatabaseWorkRuns() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        clearReady();
        super.onCreate();
    }

    private static boolean earlierDatabaseWorkRuns() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                // The alarms' rebuild that each start runs in the background reaches the database after other work.
                if (frame.getClassName().equals(MainDataBaseHelper.class.getName())
                        || frame.getClassName().equals(AlarmScheduler.class.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
