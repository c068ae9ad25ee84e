/*
 * Shows one image file full screen, with its path taken from the intent extra "path". onCreate
 * starts LoadPhotoTask on the shared thread pool. The task decodes the file scaled down for the
 * screen and rotated by its EXIF orientation, then, on the UI thread, puts the bitmap into the
 * ImageView and hides two decorative views. If no path is given, nothing is loaded. onDestroy
 * clears the image and requests garbage collection.
 */
package bridetec.ui.screens.cydebex.createNew;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.common2.AppUtils;

import com.bridetec.lite.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;

import bridetec.ui.Xbb;

public class SimplePhotoView extends Activity {

    private String mPath;
    private ImageView mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simplephotoview);

        // Null when the extra is absent, which skips the load below.
        mPath = getIntent().getStringExtra("path");

        mImageView = (ImageView) findViewById(R.id.simplephotoview_imageview_photo);

        System.gc();

        // executeOnExecutor runs the task on the thread pool instead of the default serial
        // executor.
        if (mPath != null)
            new LoadPhotoTask(mImageView, mPath).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads width and height into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize
        options.inSampleSize = AppUtils.calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // inSampleSize now applies, shrinking the number of decoded pixels.
        Bitmap myBitmap = BitmapFactory.decodeFile(path, options);

        // get rotation
        int rotation = this.getRotationForPath(path);
        // A rotated copy is made only for 90, 180 or 270; for example, at 90 a 2000x1500 decode
        // becomes 1500x2000.
        if (rotation > 0)
        {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotation);
            myBitmap = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight(), matrix, true);
        }

        return myBitmap;
    }

    public int getExifRotation(File imageFile) {
        try {
            androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(imageFile.getAbsolutePath());

            // We only recognize a subset of orientation tag values.
            switch (exif.getAttributeInt(androidx.exifinterface.media.ExifInterface.TAG_ORIENTATION,
                    1)) {
                case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;

                case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;

                case androidx.exifinterface.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;

                default:
                    // ORIENTATION_UNDEFINED is 0, so normal, missing (default 1) or other
                    // orientation tags lead to no rotation.
                    return androidx.exifinterface.media.ExifInterface.ORIENTATION_UNDEFINED;
            }

        } catch (FileNotFoundException e) {
            // Read failures are reported and fall through to return 0, meaning no rotation.
            Xbb.getInstance().onError(e);
        } catch (IOException e) {
            Xbb.getInstance().onError(e);
        }

        return 0;
    }

    public int getRotationForPath(String path) {
        return getExifRotation(new File(path));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaches the displayed bitmap from the view before collection is requested.
        mImageView.setImageResource(0);
        System.gc();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // exit with animation
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }


    private class LoadPhotoTask extends AsyncTask<Void, Void, Bitmap> {

        private String path;
        private int[] screenSize;
        /**
         * A weak reference, so a pending task does not keep the ImageView and its activity alive.
         */
        private final WeakReference<ImageView> imageViewRef;

        public LoadPhotoTask(ImageView imageView, String path) {
            this.path = path;
            imageViewRef = new WeakReference<ImageView>(imageView);
            // Screen size is read in the constructor, on the UI thread, for use by the background
            // decode.
            screenSize = AppUtils.getScreenSize(getWindowManager());
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeInBackground(params);
        }

        protected Bitmap decodeInBackground(Void... params) {
            // The requested height is the screen height minus 100 pixels; for example, a 1080x1920
            // screen asks for 1080x1820.
            return decodeSampledBitmap(path, screenSize[0], screenSize[1] - 100);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected void showBitmap(Bitmap bitmap) {

            // A null bitmap from a failed decode leaves the decorations showing.
            if (imageViewRef == null || bitmap == null)
                return;

            final ImageView imageView = imageViewRef.get();

            (findViewById(R.id.simplephotoview_imageview_decore_background))
                    .setVisibility(View.INVISIBLE);
            (findViewById(R.id.simplephotoview_imageview_decore_camera))
                    .setVisibility(View.INVISIBLE);

            imageView.setImageBitmap(bitmap);
        }
    }
}
