package utils;

import android.os.Environment;

import java.io.File;

import app.common2.AppPreferences;
import bridetec.ui.Xbb;

/**
 * Folders of the body-measurement photos: the folder picked in the settings, or Pictures/BrideTec
 * when none was picked. Photos wait in its "temp" folder until the entry is saved, and their
 * thumbnails live in "thumbnails".
 */
public class FileUtils {

    public static final Storage storage = new Storage();

    public static class Storage {

        /**
         * The named folder inside the photo folder, created when it is missing.
         */
        public File getDirectory(String name) {
            String path = AppPreferences.getAntroPhotoFolderPath(Xbb.getInstance());
            File root = path.length() > 0 ? new File(path)
                    : new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BrideTec");
            File directory = new File(root, name);
            directory.mkdirs();
            return directory;
        }
    }
}
