package app.storage2;

/**
 * Constants for files the app reads and writes.
 */
public class StorageConstants {

    /**
     * Key the asset trainingPlansForSell is XOR-encoded with: byte i of the file is XORed with
     * entry i % length. This is the project's own key; tools/make_assets.py reads it from here when
     * it writes the asset. Its length divides the 1024-byte buffer TrainingPlanDatabase reads with.
     */
    public static final byte[] encodedTableR = {
            -67, 88, 5, 4, 110, -27, -97, -120, 106, 80, -57, 121, 106, -14, -62, -126,
            -73, 11, 68, 37, 71, 63, 93, 13, -98, -51, -76, -95, -59, -91, -91, 68
    };

    /**
     * Characters that may not appear in a file or folder name.
     */
    public static final String[] invalidFileNameChars = {"|", "\\", "?", "*", "<", "\"", ":", ">", "/"};
}
