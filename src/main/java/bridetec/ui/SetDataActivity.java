/*
 * Shows a setup screen while a background task prepares the app's databases, then closes itself.
 * onCreate applies fonts and creates a CopyDataTask. In full or pro builds it also scans installed
 * packages for a provider with the Lite data authority, and the result decides whether the task
 * syncs through the content resolver or runs DatabaseCopier. The task copies the product database,
 * then syncs or copies, then copies and inserts selling plans, and onPostExecute finishes the
 * activity. The task's flag must be set before execute() is called.
 */
package bridetec.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import com.bridetec.lite.R;

import java.util.List;

import app.common2.FontLoader;
import bridetec.main.database.DatabaseCopier;
import bridetec.main.database.products.ProductDatabase;
import bridetec.main.database.products.SyncDatabase;
import bridetec.main.database.training.SellingPlanDatabase;
import app.common2.AppUtils;
import app.common2.AppLog;

/**
 * Activity that sets up the databases in background.
 */
public class SetDataActivity extends Activity {

    /**
     * A single task instance whose useExistingDB flag is set in onCreate before execute(), since
     * an AsyncTask can be executed only once.
     */
    private CopyDataTask copyTask;

    // Fonts
    private Typeface rfont;
    private Typeface bfont;

    /**
     * Applies the fonts and the text scale to the listed TextViews.
     */
    private void applyFonts() {
        float scale = AppUtils.getTextScale(getApplicationContext());

        int[] IDs_r_TextViews = new int[] {};

        for (int i : IDs_r_TextViews) {
            TextView v = ((TextView) findViewById(i));
            v.setTypeface(rfont);
            // Reads the current size in pixels and writes it back in pixels so the units match;
            // for example 20 px with a scale of 1.5 becomes 30 px, and calling this twice would
            // scale the size twice.
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() * scale);
        }

        int[] IDs_b_TextViews = new int[] {};

        for (int i : IDs_b_TextViews) {
            TextView v = ((TextView) findViewById(i));
            v.setTypeface(bfont);
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, v.getTextSize() * scale);
        }

    }

    // Back button is ignored on this screen
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setdata_activity);

        // Set fonts for views.
        rfont = FontLoader.load(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        bfont = FontLoader.load(getApplicationContext(), "pt_sans_narrow_bold.ttf");
        applyFonts();

        // Created before the provider scan so the scan can store its result on the task.
        copyTask = new CopyDataTask();

        // Look for the Lite app's content provider among installed packages
        if (AppUtils.isFullVersion(getApplicationContext()) || AppUtils.isProVersion(getApplicationContext())) {
            try {
                boolean result = false;

                PackageManager p = this.getPackageManager();
                List<PackageInfo> packs = p.getInstalledPackages(PackageManager.GET_PROVIDERS);

                // The packs null check guards the loop, and the label lets the first matching
                // authority exit both loops at once.
                outer: for (int x = 0; packs != null && x < packs.size(); x++) {
                    ProviderInfo[] y = packs.get(x).providers;

                    // Packages that declare no providers have a null providers array, so they are
                    // skipped.
                    if (y != null)
                        for (int z = 0; z < y.length; z++) {
                            if (y[z].authority.equals("com.bridetec.lite.data")) {
                                result = true;
                                break outer;
                            }
                        }
                }

                AppLog.trace("CintentProvider was find: " + result);
                // Set only when the scan completes; if it throws, the flag keeps its false default
                // and the task falls back to DatabaseCopier.
                copyTask.useExistingDB = result;
            } catch (Exception e) {
                String s = "SetDataActivity(), onCreate() no content provider in Lite app. e = " + e;
                Xbb.getInstance().logMessage(s);
            }
        }

        // In Lite builds the scan is skipped, so useExistingDB stays false.
        copyTask.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the fade animations whenever the screen leaves the foreground.
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Asynchronously updates databases.
     */
    private class CopyDataTask extends AsyncTask<Void, Void, Void> {
        /**
         * Defaults to false, which selects the DatabaseCopier path.
         */
        private boolean useExistingDB = false;

        @Override
        protected Void doInBackground(Void... params) {

            // Copy product db
            try {
                // A failure here is logged and the cache is cleared, but the task still goes on to
                // the later steps.
                ProductDatabase pDbHelper = new ProductDatabase(getApplicationContext());
                try {
                    pDbHelper.copy();
                } finally {
                    pDbHelper.close();
                }
            } catch (Exception e) {
                String s = "SetDataActivity(), " +
                        "SetData.doInBackground() error copy product db. Error: " + e;
                Xbb.getInstance().logMessage(s);
                AppLog.error(s);

                Xbb.getInstance().clearCache();
            }

            // Either sync from the content provider or copy the bundled data
            if (this.useExistingDB) {
                // Unlike the surrounding steps, this branch has no try/catch, so an exception here
                // ends doInBackground before the selling plan step runs.
                SyncDatabase sDbHelper = Xbb.getInstance().getSyncDatabase();
                sDbHelper.sync(getContentResolver());
                sDbHelper.close();

                ProductDatabase pDbHelper = new ProductDatabase(getApplicationContext());
                pDbHelper.sync(getContentResolver());
                pDbHelper.close();
            } else {
                DatabaseCopier dbc = new DatabaseCopier(getApplicationContext());
                dbc.copy();
            }

            // Copy and create selling plans
            try {
                SellingPlanDatabase spDbHelper = new SellingPlanDatabase(getApplicationContext());
                try {
                    spDbHelper.copy();
                    // Plans are inserted only after copy() returns. A failure in either step
                    // clears the cache.
                    spDbHelper.insertPlans();
                } finally {
                    // Closed whether copy() or insertPlans() succeeds or throws.
                    spDbHelper.close();
                }
            } catch (Exception e) {
                String s = "SetDataActivity(), " +
                        "SetData.doInBackground() error copy training plans for selling dp. Error: " + e;
                Xbb.getInstance().logMessage(s);
                AppLog.error(s);

                Xbb.getInstance().clearCache();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);

            // Data is set, close this screen
            finish();
            // Runs right after finish() so the closing uses the fade animations.
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        }
    }
}
