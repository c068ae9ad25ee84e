/*
 * Drives the photo folder setting through the file picker it opens. Each test starts the
 * preference screen, takes the intent it sends to ask for a path, and builds the picker from that
 * intent. rowOf finds a file's row in the picker list. The first test makes a Photos folder under
 * the storage root, selects it, and checks the saved and shown path. The second long-presses the
 * storage root row and checks that no menu opens and the folder still exists.
 */
package bridetec.ui.screens.preferences;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.bridetec.lite.R;

import app.common2.AppPreferences;
import app.common2.FileItem;
import bridetec.ui.screens.food.DiaryTestKit;
import bridetec.util.GetFilePathActivity;

@RunWith(RobolectricTestRunner.class)
public class AntroPrefTest {

    @Test
    public void aNewFolderIsMadeAndPickedForPhotos() throws Exception {
        AntroPref pref = Robolectric.buildActivity(AntroPref.class).setup().get();
        pref.findViewById(R.id.preferences_activity_antro_linearlayout_setPath).performClick();
        Intent open = shadowOf(pref).getNextStartedActivity();
        GetFilePathActivity picker = Robolectric.buildActivity(GetFilePathActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.activity_get_file_path_listview);
        File photos = new File(Environment.getExternalStorageDirectory(), "Photos");

        // Open the storage root, make the folder "Photos" there (the name dialog answers), open it and select it.
        DiaryTestKit.waitFor(() -> rowOf(list, photos.getParentFile()) >= 0);
        // The root row appears once the picker has listed storage; clicking it opens the storage
        // root.
        list.performItemClick(null, rowOf(list, photos.getParentFile()), 0);
        // The add button starts a request for a name. Its intent is answered with Photos under the
        // extra measureName, and the picker then makes the folder.
        picker.findViewById(R.id.activity_get_file_path_imageButton_addDir).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("measureName", "Photos"));
        // Photos is now a row in the opened root.
        list.performItemClick(null, rowOf(list, photos), 0);
        picker.findViewById(R.id.activity_get_file_path_button_select).performClick();
        // The picker's result is delivered against the preference screen's original request.
        shadowOf(pref).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals(photos.getPath(), AppPreferences.getAntroPhotoFolderPath(pref));
        assertEquals(photos.getPath(), ((TextView) pref.findViewById(R.id.preferences_activity_antro_textview_setPath_description)).getText().toString());
    }

    @Test
    public void aStorageRootOnTheRootListOffersNoDelete() throws Exception {
        AntroPref pref = Robolectric.buildActivity(AntroPref.class).setup().get();
        pref.findViewById(R.id.preferences_activity_antro_linearlayout_setPath).performClick();
        Intent open = shadowOf(pref).getNextStartedActivity();
        GetFilePathActivity picker = Robolectric.buildActivity(GetFilePathActivity.class, open).setup().get();
        ListView list = picker.findViewById(R.id.activity_get_file_path_listview);
        File root = Environment.getExternalStorageDirectory();

        // Long-press the storage root row on the root list: no context menu with Delete opens.
        DiaryTestKit.waitFor(() -> rowOf(list, root) >= 0 && list.getChildAt(rowOf(list, root)) != null);
        // The wait also needs the row's view to exist, since a long press acts on a laid-out
        // child.
        list.getChildAt(rowOf(list, root)).performLongClick();
        shadowOf(getMainLooper()).idle();

        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // If a menu does open, the failure message names its first item.
        assertNull("storage root row offers " + (menu == null ? "" : menu.getListView().getAdapter().getItem(0)), menu);
        assertTrue(root.exists());
    }

    /**
     * Scans the adapter from the top and returns the first row whose file path equals dir's path,
     * or -1 if none matches. Rows without a file are skipped.
     */
    private static int rowOf(ListView list, File dir) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            File f = ((FileItem) list.getAdapter().getItem(i)).getFile();
            if (f != null && f.getPath().equals(dir.getPath())) return i;
        }
        return -1;
    }
}
