package com.bridetec.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a user would (the test Application, TestXbb, starts the replacement server): the manifest's launcher activity, the screens it opens up to
 * Home, then each drawer item in turn, writing a PNG of every screen to target/screens and printing a line for each.
 * Run with {@code mvn -Pstart} (not part of {@code mvn test}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File dir = new File("target/screens");
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (launch == null) {
            System.out.println("screen none: the manifest has no launcher activity in the build yet");
            return;
        }
        Activity current = open(launch, "launcher");
        for (int i = 0; i < 5 && current != null && !current.getClass().getSimpleName().equals("HomeActivity"); i++) {
            current = openNext(current, "started by " + current.getClass().getSimpleName());
        }
        if (current == null) return;
        // The drawer's items, by the ids NavigationFragment.buildMenuItems gives them.
        Fragment drawer = null;
        for (Fragment f : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("NavigationFragment")) drawer = f;
        }
        if (drawer == null) {
            System.out.println("screen none: Home shows no drawer");
            return;
        }
        // Home itself may open a screen on its first start (the nutrient targets when none are set).
        if (shadowOf(current).peekNextStartedActivity() != null) openNext(current, "started by HomeActivity");
        int container = current.getResources().getIdentifier("flFragmentContainer", "id", current.getPackageName());
        for (int id : new int[] {0, 3, 10, 7, 2, 5, 4, 1, 6, 8}) {
            try {
                Fragment before = ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(container);
                drawer.getClass().getMethod("selectItem", int.class).invoke(drawer, id);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment shown = ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(container);
                if (shadowOf(current).peekNextStartedActivity() != null) {
                    openNext(current, "drawer item " + id);
                } else if (shown == before) {
                    System.out.println("screen drawer item " + id + ": opens nothing now");
                } else {
                    shot(current, "drawer item " + id + ": " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
                }
            } catch (Throwable e) {
                System.out.println("screen drawer item " + id + " can't open: " + rootCause(e));
            }
        }
    }

    private Activity open(Intent intent, String how) {
        try {
            return shot(Robolectric.buildActivity(classOf(intent), intent).setup().get(), how);
        } catch (Throwable e) {
            System.out.println("screen " + intent.getComponent().getClassName() + " (" + how + ") can't open: " + rootCause(e));
            return null;
        }
    }

    private Activity openNext(Activity from, String how) throws InterruptedException {
        // Work on background threads (the first start creates the databases) may start the next screen a little later.
        for (int i = 0; i < 200 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            System.out.println("screen none " + how + (next == null ? "" : ": " + next.getAction()));
            return null;
        }
        return open(next, how);
    }

    private static String rootCause(Throwable e) {
        while (e.getCause() != null) e = e.getCause();
        return e.toString();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private Activity shot(Activity activity, String how) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(dir, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " (" + how + ") -> " + file);
        return activity;
    }
}
