/*
 * Wraps FileProvider.getUriForFile with the application context and a fixed authority, which has
 * to match the authority the provider is registered under, to give files content URIs.
 */
package bridetec.util;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

import bridetec.ui.Xbb;

public class FileProviderUtil extends FileProvider {

    public static Uri getFileUri(File file) {
        return FileProvider.getUriForFile(Xbb.getInstance(), "com.bridetec.lite.bridetec.util", file);
    }

    public static void grantFileUriAccess(Uri uri, Intent intent) {
    }
}
