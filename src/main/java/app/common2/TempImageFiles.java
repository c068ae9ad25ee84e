package app.common2;

import java.io.File;

/**
 * The photo files the camera writes for meals and utensils.
 */
public class TempImageFiles {

    public static final TempImageFiles INSTANCE = new TempImageFiles();

    /**
     * A new, not yet existing file in the temp folder (see TempFiles.create).
     */
    public File createImageFile() {
        return TempFiles.shared.create();
    }
}
