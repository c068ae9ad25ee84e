package app.training;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import app.database2.MainDataBaseHelper;
import app.training2.ExerciseItem;
import bridetec.ui.Xbb;
import exercises.ExerciseDatabaseHelper;

/**
 * Input for the training-plan tests: the exercises of the first start, a plan with one training
 * saved through the app's own helper, and waits for the screens' background loads.
 */
public final class TrainingSeed {

    public static MainDataBaseHelper db() {
        return Xbb.getInstance().getDataComponent();
    }

    /** The exercises the app writes at its first start; returns Bench press's exercise number. */
    public static int exercise() {
        new ExerciseDatabaseHelper().create();
        return 1;
    }

    /** Plan 1 "Strength" with the training "Day A" holding the exercise; returns the training's global id. */
    public static int training() {
        ExerciseItem item = new ExerciseItem();
        item.exerciseNumber = exercise();
        item.summaryExerciseIds.add(1); // weight
        item.summaryExerciseIds.add(2); // repetitions
        ArrayList<ExerciseItem> list = new ArrayList<>();
        list.add(item);
        return db().saveTrainingPlan(list, "Strength", "Day A", 1, -1, -1, -1, -1, -1, 0);
    }

    /** Runs the main looper (and the background loads it waits for) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 750 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** True when a TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Clicks the item with the title in the popup menu shown last. */
    public static void clickPopupItem(String title) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content instanceof ListView ? (ListView) content : find(content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no popup item " + title);
    }

    private static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
