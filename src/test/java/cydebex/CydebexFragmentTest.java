/*
 * Robolectric test of the anthropometrics list screen. It stores two identical entries, opens the
 * screen from the home drawer and checks that the list shows both. It then checks that tapping the
 * first row starts CreateNew with that row's id in the "antropometricID" extra. Last, it checks
 * that context menu item 1 on row 0 leaves one row, both in the list and in the database.
 */
package cydebex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;

import app.database2.MainDataBaseHelper;
import bridetec.ui.HomeActivity;
import bridetec.ui.HomeDrawer;
import bridetec.ui.Xbb;
import bridetec.ui.screens.cydebex.createNew.CreateNew;

@RunWith(RobolectricTestRunner.class)
public class CydebexFragmentTest {

    @Test
    public void listOpensAnEntryAndDeletesOne() {
        // Makes paused AsyncTasks run their work on the calling thread, so work done through them
        // ends before the next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        AnthropometricData entry = new AnthropometricData(180, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The same entry object is stored twice, which is what the count of 2 below expects.
        db.insertAnthropometrics(entry, Calendar.getInstance(), new ArrayList<>());
        db.insertAnthropometrics(entry, Calendar.getInstance(), new ArrayList<>());

        HomeActivity home = HomeDrawer.open(R.string.antopometrics_activity_textview_title);
        ListView list = home.findViewById(R.id.antopometrics_activity_listview);
        assertEquals(2, list.getCount());

        CydebexItem first = (CydebexItem) list.getItemAtPosition(0);
        // performItemClick needs a row view, so the adapter builds the view for position 0.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateNew.class.getName(), open.getComponent().getClassName());
        // The -1 default makes this fail when the extra is absent.
        assertEquals(first.antropometricId, open.getIntExtra("antropometricID", -1));

        // Calls the fragment in the container directly with item id 1, and overrides the menu info
        // so the handler gets position 0 (no target view, id 0).
        home.getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer).onContextItemSelected(new RoboMenuItem(1) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 0, 0);
            }
        });
        // Runs the work posted to the main looper, so the list has been updated before it is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getCount());
        assertEquals(1, db.getAnthropometricsWithPhotoCounts().size());
    }
}
