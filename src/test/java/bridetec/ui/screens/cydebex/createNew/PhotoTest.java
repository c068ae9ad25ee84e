/*
 * Uses native graphics mode so real bitmaps can be encoded, decoded and read pixel by pixel. The
 * test grants the camera, opens a new-entry screen with weight 80, picks the first row of the
 * photo ListDialog, and expects an image-capture intent. It writes a white 1000 × 800 JPEG into
 * the screen's photoFile and answers OK. It then checks that the picture's bottom-left pixel is
 * dark, that a same-named thumbnail exists, and that tapping the thumbnail opens SimplePhotoView
 * with an image. Saving must store one existing photo path that has no temp folder segment.
 */
package bridetec.ui.screens.cydebex.createNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bridetec.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.database2.MainDataBaseHelper;
import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.bottomSheet.listDialog.ListDialog;
import utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    @Test
    public void cameraPhotoIsStampedShownAndKept() throws Exception {
        // Runs AsyncTasks inline so the photo's processing has finished before the file checks.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // As on a device, the public folders lie inside the external storage the FileProvider shares.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        CreateNew screen = Robolectric.buildActivity(CreateNew.class).setup().get();
        ((EditText) screen.findViewById(R.id.antopometrics_create_new_activity_edittext_ves)).setText("80");

        screen.findViewById(R.id.antopometrics_create_new_activity_button_getPhoto_second).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The bottom sheet is a fragment; its first row is the option that leads to the camera
        // intent checked below.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof ListDialog) {
                ((RecyclerView) f.getView().findViewById(R.id.recyclerView)).getChildAt(0).performClick();
            }
        }
        Intent camera = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // The camera writes its picture into the file it was given and answers OK.
        Bitmap picture = Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        // Writes into the file the screen created before starting the camera, so the screen reads
        // back exactly these bytes.
        try (FileOutputStream out = new FileOutputStream(screen.photoFile)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // receiveResult delivers the result with the request code the screen used for this intent,
        // so its onActivityResult handles it as the camera answer.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // Pixel (0, 799) is the bottom-left corner of the 1000 × 800 picture. White has red 255,
        // so red below 128 means something dark was drawn over it.
        assertTrue(Color.red(BitmapFactory.decodeFile(screen.photoFile.getPath()).getPixel(0, 799)) < 128);
        // The thumbnail keeps the photo's file name inside the storage's "thumbnails" folder.
        assertTrue(new File(FileUtils.storage.getDirectory("thumbnails"), screen.photoFile.getName()).exists());

        ((RecyclerView) screen.findViewById(R.id.my_recycler_view)).getChildAt(0).performClick();
        // The viewer is built from the intent the thumbnail tap recorded, so it gets the extras
        // the screen passes.
        SimplePhotoView viewer = Robolectric.buildActivity(SimplePhotoView.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(((ImageView) viewer.findViewById(R.id.simplephotoview_imageview_photo)).getDrawable());

        screen.findViewById(R.id.antopometrics_create_new_activity_button_yes).performClick();
        MainDataBaseHelper db = Xbb.getInstance().getDataComponent();
        ArrayList paths = db.getPhotoPaths(db.getAnthropometricsWithPhotoCounts().get(0).antropometricId);
        assertEquals(1, paths.size());
        // The stored path has no temp folder segment and the file exists at that path.
        assertFalse(((String) paths.get(0)).contains(File.separator + "temp"));
        assertTrue(new File((String) paths.get(0)).exists());
    }
}
