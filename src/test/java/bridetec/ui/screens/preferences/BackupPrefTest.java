/*
 * Checks that a water diary value survives a backup to a document the user picks and a restore
 * from that document. The shadow content resolver ties one content URI to a single cache file, so
 * the backup writes to that file and the restore reads from it. The test stores 300, backs up,
 * stores 200, restores, and expects 300 again. pick drives both the backup row and the restore row
 * through the document picker and waits for each task's toast.
 */
package bridetec.ui.screens.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import com.bridetec.lite.R;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;

@RunWith(RobolectricTestRunner.class)
public class BackupPrefTest {

    @Test
    public void diaryIsSavedToThePickedDocumentAndRestoredFromIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Xbb.getInstance().getAppComponent().getProductDatabaseHelper().createDataBase(); // as the first start does
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        Calendar t = Calendar.getInstance();
        // Calendar.MONTH is zero-based. The same y, m and d go to both the insert and the read, so
        // they match whatever day convention the helper uses.
        int y = t.get(Calendar.YEAR), m = t.get(Calendar.MONTH), d = t.get(Calendar.DAY_OF_MONTH);
        db.insertRecord(y, m, d, 300);

        // The document the user picks in the system's file picker.
        File file = new File(app.getCacheDir(), "diary.xbb");
        // The URI only serves as a key for the shadow resolver below, so no provider with this
        // authority has to exist.
        Uri document = Uri.parse("content://com.android.externalstorage.documents/document/diary.xbb");
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        // Each open for writing creates a new FileOutputStream, which truncates the file, so a
        // backup replaces anything written before it.
        resolver.registerOutputStreamSupplier(document, () -> {
            // The FileOutputStream constructor throws a checked exception that a supplier cannot
            // declare, so it is rethrown unchecked.
            try { return new FileOutputStream(file); } catch (IOException e) { throw new UncheckedIOException(e); }
        });
        resolver.registerInputStreamSupplier(document, () -> {
            try { return new FileInputStream(file); } catch (IOException e) { throw new UncheckedIOException(e); }
        });
        BackupPref activity = Robolectric.buildActivity(BackupPref.class).setup().get();

        pick(activity, R.id.preferences_activity_backup_linearlayout_makeDBBackup, document, R.string.preferences_activity_backup_toast_dbBackupMakes);
        // The second record comes after the backup, so the expected 300 can only come back through
        // the restore.
        db.insertRecord(y, m, d, 200);
        pick(activity, R.id.preferences_activity_backup_linearlayout_restoreDBFromBackup, document, R.string.preferences_activity_backup_toast_dbRestoreSuccesful);

        db.openDatabase();
        assertEquals(300, db.getWaterValue(y, m, d));
        db.close();
    }

    /** Taps the row, answers the document picker with the document and waits for the task's toast. */
    private static void pick(Activity activity, int row, Uri document, int toast) throws InterruptedException {
        activity.findViewById(row).performClick();
        // Removes the picker intent that the row's click started for a result, so the same intent
        // can be answered.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The document is returned as the result's data URI, just as a picker would return it.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        String expected = activity.getString(toast);
        // Polls up to 200 times at 20 ms, about four seconds in total. Each pass sleeps so the
        // background task can progress, then drains the main looper so a toast it posted gets
        // shown.
        for (int i = 0; i < 200 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no matching toast appeared in time, this fails and reports the latest toast text
        // instead.
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }
}
