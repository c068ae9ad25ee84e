package kb;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Facada for file utils
 */
public abstract class d_2 extends h_2 {

    /**
     * {@link f_2#b(File, Charset, int, Object)}
     */
    public static String b(File file, Charset charset, int key, Object type) throws IOException {
        // Each method only forwards its arguments unchanged, so results and IOExceptions come from
        // f_2 or h_2.
        return f_2.b(file, charset, key, type);
    }

    /**
     * {@link f_2#c(File, byte[])}
     */
    public static void c(File file, byte[] data) throws IOException {
        f_2.c(file, data);
    }

    /**
     * {@link f_2#e(File, String, Charset, int, Object)}
     */
    public static void e(File file, String data, Charset charset, int key, Object type) throws IOException {
        f_2.e(file, data, charset, key, type);
    }

    /**
     * {@link h_2#g(File, File, boolean, int, int, Object)}
     */
    public static File g(File from, File to, boolean keepCreationDate, int key, int mode, Object type) throws IOException {
        // Qualified with h_2 on purpose: this static g hides the inherited one, so an unqualified
        // call would recurse into itself.
        return h_2.g(from, to, keepCreationDate, key, mode, type);
    }

    /**
     * {@link h_2#h(File)}
     */
    public static String h(File file) {
        return h_2.h(file);
    }
}
