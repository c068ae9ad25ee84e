/*
 * Walks the app's screens as a user would and saves a screenshot of each. It opens the launcher
 * activity and follows started activities, at most five times, until HomeActivity appears. It then
 * selects drawer items by id through reflection, and for each newly shown fragment replays the tap
 * paths in TAPS. open, openNext and shot share the output folder and the screenshot counter. Each
 * failure is caught and printed with its root cause, so one broken screen does not stop the walk.
 */
package com.bridetec.lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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
    /**
     * Relative to the working directory the test runs in.
     */
    private final File dir = new File("target/screens");
    /**
     * Counts screenshots in the order taken, so the file names sort in visit order.
     */
    private int count;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // With no launcher activity the run prints a line and ends without failing.
        if (launch == null) {
            System.out.println("screen none: the manifest has no launcher activity in the build yet");
            return;
        }
        Activity current = open(launch, "launcher");
        // At most five hops; the loop stops at HomeActivity, matched by simple name, or when a
        // screen fails to open.
        for (int i = 0; i < 5 && current != null && !current.getClass().getSimpleName().equals("HomeActivity"); i++) {
            current = openNext(current, "started by " + current.getClass().getSimpleName(), "");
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
        if (shadowOf(current).peekNextStartedActivity() != null) openNext(current, "started by HomeActivity", "");
        int container = current.getResources().getIdentifier("flFragmentContainer", "id", current.getPackageName());
        // Drawer item ids, visited in this order.
        for (int id : new int[] {0, 3, 10, 7, 2, 5, 4, 1, 6, 8}) {
            try {
                Fragment before = ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(container);
                drawer.getClass().getMethod("selectItem", int.class).invoke(drawer, id);
                shadowOf(Looper.getMainLooper()).idle();
                Fragment shown = ((FragmentActivity) current).getSupportFragmentManager().findFragmentById(container);
                // Three outcomes: the item started an activity, left the container's fragment
                // unchanged, or replaced it, and only the last is shot and followed by its taps.
                if (shadowOf(current).peekNextStartedActivity() != null) {
                    openNext(current, "drawer item " + id, "");
                } else if (shown == before) {
                    System.out.println("screen drawer item " + id + ": opens nothing now");
                } else {
                    shot(current, "drawer item " + id + ": " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
                    for (String path : TAPS) {
                        // Matches entries that begin with this id and a space; the rest splits at
                        // " # " into taps and reason, e.g. "5 llPfcCalculator" gives the single
                        // step llPfcCalculator.
                        if (path.startsWith(id + " ")) follow(current, path.substring(path.indexOf(' ') + 1).split(" # "));
                    }
                }
            } catch (Throwable e) {
                System.out.println("screen drawer item " + id + " can't open: " + rootCause(e));
            }
        }
    }

    /**
     * Sub-screens a user reaches from a drawer screen: the drawer item's id, then the views tapped in turn, each on
     * the screen the tap before opened. "list:N" taps row N of a list, "list/view" a view in the list's first row,
     * "@item" a menu item; taps joined by "," make one step (the last one opens the screen). After " # ": why the
     * path may stop in a fresh install.
     */
    private static final String[] TAPS = {
            "0 fabEating fabAddProduct", "0 fabBurn # without an activity energy it shows a warning dialog instead", "0 ibStatistic", "0 ibProducts", "0 ibDishes", "0 ibDailyMeasure",
            "0 ibCalendar", "0 flAvatar btnSignIn", "0 llChampionCup",
            "3 recyclerView/ivPlanBg activity_trainingtwoactivity_selectedtrainingplan_listview:0 btnStartTraining # a fresh"
                    + " install holds no training plan (the bundled trainingPlansForSell is the shop's; plans come from"
                    + " the shop or the user's own), so no workout can start",
            "3 @shop recyclerView:0", "3 @history",
            "3 fabExercises activity_exerciseone_listview:0,activity_exerciseone_listview:1", "3 fabNewTrainingPlan",
            "7 fabAddAntro", "5 llRepMaximum", "5 llPfcCalculator", "5 llImtCalculator", "5 llImfCalculator",
            "5 llAeroCalculator", "5 llWaterCalculator", "4 preferences_activity_linearlayout_startTraining",
            "4 preferences_activity_linearlayout_eating", "4 preferences_activity_linearlayout_backup",
            "4 preferences_activity_linearlayout_antro", "4 llNotifications", "4 preferences_activity_linearlayout_offers",
            "4 preferences_activity_linearlayout_subscribes", "4 preferences_activity_linearlayout_localization"};

    /**
     * path[0] holds space-separated steps, each made of comma-separated taps. After each step the
     * screen it started becomes the current one, and the walk stops when none started. path[1], if
     * present, is added to the message printed when a screen is missing.
     */
    private void follow(Activity at, String[] path) {
        String how = "from " + at.getClass().getSimpleName();
        String why = path.length > 1 ? ": " + path[1] : "";
        try {
            for (String step : path[0].split(" ")) {
                how += " > " + step;
                for (String tap : step.split(",")) {
                    View view = null;
                    // Lists fill in the background: wait for the view (and the screen's own loading) a little.
                    for (int i = 0; i < 100 && (i < 10 || view == null); i++) {
                        Thread.sleep(50);
                        shadowOf(Looper.getMainLooper()).idle();
                        // A menu tap only needs a non-null view, so the decor view is used for it.
                        view = tap.startsWith("@") ? at.getWindow().getDecorView() : find(at.getWindow().getDecorView(), tap);
                    }
                    if (view == null) throw new IllegalStateException("no " + tap + " on " + at.getClass().getSimpleName() + why);
                    if (tap.startsWith("@")) {
                        shadowOf(at).clickMenuItem(at.getResources().getIdentifier(tap.substring(1), "id", at.getPackageName()));
                    } else if (view.getParent() instanceof AdapterView) {
                        AdapterView<?> list = (AdapterView<?>) view.getParent();
                        // The row position is the child's index among the visible rows plus the
                        // first visible position.
                        int row = list.indexOfChild(view) + list.getFirstVisiblePosition();
                        list.performItemClick(view, row, list.getItemIdAtPosition(row));
                    } else {
                        view.performClick();
                    }
                }
                if ((at = openNext(at, how, why)) == null) return;
            }
        } catch (Throwable e) {
            System.out.println("screen " + how + " can't open: " + rootCause(e));
        }
    }

    /**
     * Resolves a tap name to a view. "id" gives that view; "id:N" gives row N, made a child index
     * by subtracting the first visible position for an AdapterView and 0 otherwise; "id/child"
     * gives the child id inside the first row. An unknown id or an empty list gives null.
     */
    private static View find(View root, String tap) {
        String[] part = tap.split("[:/]");
        View view = root.findViewById(root.getResources().getIdentifier(part[0], "id", root.getContext().getPackageName()));
        if (view == null || part.length == 1) return view;
        ViewGroup list = (ViewGroup) view;
        if (tap.contains(":")) return list.getChildAt(Integer.parseInt(part[1]) - (list instanceof AdapterView ? ((AdapterView<?>) list).getFirstVisiblePosition() : 0));
        View row = list.getChildAt(0);
        return row == null ? null : row.findViewById(root.getResources().getIdentifier(part[1], "id", root.getContext().getPackageName()));
    }

    private Activity open(Intent intent, String how) {
        try {
            return shot(Robolectric.buildActivity(classOf(intent), intent).setup().get(), how);
        } catch (Throwable e) {
            System.out.println("screen " + intent.getComponent().getClassName() + " (" + how + ") can't open: " + rootCause(e));
            return null;
        }
    }

    /**
     * Waits up to 200 rounds of 50 ms for a start, then takes it, so it is not seen again.
     */
    private Activity openNext(Activity from, String how, String why) throws InterruptedException {
        // Work on background threads (the first start creates the databases) may start the next screen a little later.
        for (int i = 0; i < 200 && shadowOf(from).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null component means an implicit intent, which is printed by its action instead of
        // opened.
        if (next == null || next.getComponent() == null) {
            System.out.println("screen none " + how + (next == null ? why : ": " + next.getAction()));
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
        // A view that has not been laid out has size 0, and createBitmap rejects that, so each
        // side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // E.g. the third screenshot, of HomeActivity, is saved as 03-HomeActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++count, activity.getClass().getSimpleName()));
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + activity.getClass().getName() + " (" + how + ") -> " + file);
        return activity;
    }
}
