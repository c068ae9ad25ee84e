/*
 * Drives the training plans screen opened from the Home drawer. A seeded plan is deleted through
 * its overflow menu and a confirmation screen, then a new plan named through a second screen must
 * take its place in the list. A second test checks that PlanExporter renders a millisecond value
 * as seconds and yields the same text when built twice.
 */
package app.training.plans;

import static app.training.TrainingSeed.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.bridetec.lite.R;


import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import training.PlanExporter;

@RunWith(RobolectricTestRunner.class)
public class TrainingPlansFragmentTest {

    @Test
    public void deletesAPlanAndCreatesANewOne() {
        training();
        HomeActivity home = HomeDrawer.open(R.string.activity_mainactivity_btn_text_trainingsPlan);
        ShadowActivity shadow = shadowOf(home);
        // A one-element array lets the lambdas below store the found view, since a lambda may only
        // capture effectively final locals.
        View[] root = new View[1];
        waitFor(() -> (root[0] = plansView(home)) != null && shows(root[0], "Strength"));

        root[0].findViewById(R.id.ivOverFlow).performClick();
        clickPopupItem("Delete");
        Intent confirm = shadow.getNextStartedActivityForResult().intent;
        // Robolectric only records the launch, so the confirmation's answer is fed back by hand
        // with result set to true.
        shadow.receiveResult(confirm, Activity.RESULT_OK, new Intent().putExtra("result", true));
        assertTrue(db().getTrainingPlans().isEmpty());

        root[0].findViewById(R.id.fabNewTrainingPlan).performClick();
        Intent name = shadow.getNextStartedActivityForResult().intent;
        // This is the name screen's answer, carrying the new plan's name under the measureName
        // key.
        shadow.receiveResult(name, Activity.RESULT_OK, new Intent().putExtra("measureName", "Cardio"));
        waitFor(() -> shows(root[0], "Cardio"));
        assertTrue(shows(root[0], "Cardio"));
        assertFalse(shows(root[0], "Strength"));
    }

    @Test
    public void aPlanTextBuiltTwiceShowsTheSameSeconds() {
        PlanExporter exporter = new PlanExporter("Strength");
        exporter.addEntry(1, "Day 1", 1, 7, "Plank", 1, 1, "Time", "ms", "ms", 2500);
        String first = exporter.buildText("Exercise", "Set", "Timer", "Stopwatch", "Seconds", "s");
        // 2500 ms is expected as 2.5 seconds; passing the text as the message shows it when the
        // check fails.
        assertTrue(first, first.contains("Stopwatch: 2.5 seconds"));
        assertEquals(first, exporter.buildText("Exercise", "Set", "Timer", "Stopwatch", "Seconds", "s"));
    }

    private static View plansView(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainingPlansFragment) {
                return f.getView();
            }
        }
        return null;
    }
}
