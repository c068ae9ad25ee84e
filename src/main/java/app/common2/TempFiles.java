package app.common2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import bridetec.ui.Xbb;

/**
 * Names for temporary image files in the app's cache folder "temp".
 */
public class TempFiles {

    public static final TempFiles shared = new TempFiles();

    /**
     * A new file name that no existing file has. The file itself is not created, so a camera that
     * writes nothing leaves nothing behind.
     */
    public File create() {
        File directory = new File(Xbb.getInstance().getCacheDir(), "temp");
        directory.mkdirs();

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File file = new File(directory, "IMG_" + timeStamp + ".jpg");
        for (int i = 1; file.exists(); i++) {
            file = new File(directory, "IMG_" + timeStamp + "_" + i + ".jpg");
        }
        return file;
    }
}
