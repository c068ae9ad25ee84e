package setup;

import android.content.Context;
import android.os.AsyncTask;

import cache.DataCache;

import bridetec.ui.Xbb;

/**
 * Reads the app's stored settings once off the main thread, so the first screens find them loaded,
 * and keeps their names in DataCache. A non-empty cache keeps the task from running again in this
 * process.
 */
public class InitialSetupTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        DataCache.getInstance().getItems().addAll(Xbb.getInstance().getSharedPreferences("preferences", Context.MODE_PRIVATE).getAll().keySet());
        return null;
    }
}
