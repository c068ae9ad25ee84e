/*
 * Two tests of the utensil screen. Each grants camera permission, runs AsyncTasks inline and opens
 * UtensilActivity. Choosing the create-utensil item starts an activity for result whose intent
 * gives a photo destination in EXTRA_OUTPUT. The first test writes bytes there, returns RESULT_OK,
 * fills the "SetUtensilInfoDialog" dialog with Pan and 540, and checks the stored utensil. The
 * second starts with a stored Pan and returns RESULT_CANCELED without a photo. It then edits the
 * existing row through its overflow menu and expects a single utensil now named Pot.
 */
package bridetec.ui.screens.food.create.Utensil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import java.io.OutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.dish2.Utensil;
import app.storage.UtensilTable;

@RunWith(RobolectricTestRunner.class)
public class UtensilFragmentTest {

    @Test
    public void createsAUtensilFromAPhotoWithNameAndWeight() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Camera permission is granted before the activity exists, so the create item's flow runs
        // with the permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UtensilActivity activity = Robolectric.buildActivity(UtensilActivity.class).setup().get();

        shadowOf(activity).clickMenuItem(R.id.createUtensil);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The camera writes its photo where the intent asks.
        try (OutputStream photo = activity.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Writing to the Uri from EXTRA_OUTPUT means a photo file exists where the activity
            // will look after the result.
            photo.write(new byte[]{1, 2, 3});
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Idling lets the result handler show the info dialog, which the next line looks up by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();

        UtensilInfoDialog info = (UtensilInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("SetUtensilInfoDialog");
        ((EditText) info.getView().findViewById(R.id.tietName)).setText("Pan");
        ((EditText) info.getView().findViewById(R.id.tietWeight)).setText("540");
        info.getView().findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) is the new utensil only because the table starts empty in this test.
        ArrayList utensils = UtensilTable.getAllUtensils(activity);
        assertEquals("Pan", ((Utensil) utensils.get(0)).getName());
        assertEquals(540, ((Utensil) utensils.get(0)).getWeight());
    }

    @Test
    public void editAfterACameraTripWithoutPhotoRenamesTheUtensil() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The utensil is stored before the activity is built, so the first list load shows it at
        // row 0.
        UtensilTable.insertUtensil(RuntimeEnvironment.getApplication(), new Utensil("Pan", 540, "pan.jpg"));
        UtensilActivity activity = Robolectric.buildActivity(UtensilActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The camera comes back without writing a photo.
        shadowOf(activity).clickMenuItem(R.id.createUtensil);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled trip with no photo must not leave state that makes the later edit add a
        // second utensil instead of renaming.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.ivOverFlow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter items = menu.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // The popup item with id R.id.edit is clicked by its position in the menu's adapter.
            if (((MenuItem) items.getItem(i)).getItemId() == R.id.edit) menu.performItemClick(null, i, 0);
        }
        shadowOf(Looper.getMainLooper()).idle();
        UtensilInfoDialog info = (UtensilInfoDialog) activity.getSupportFragmentManager().findFragmentByTag("SetUtensilInfoDialog");
        ((EditText) info.getView().findViewById(R.id.tietName)).setText("Pot");
        info.getView().findViewById(R.id.btnOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList utensils = UtensilTable.getAllUtensils(activity);
        // A size of 1 shows the edit updated the existing row rather than inserting a new one.
        assertEquals(1, utensils.size());
        assertEquals("Pot", ((Utensil) utensils.get(0)).getName());
    }
}
