/*
 * Lists saved entries, reloading them on a thread-pool task at every resume and swapping them into
 * the list shared with the adapter on the main thread. Tapping a row opens CreateNew with that
 * entry's id and date-time, and the floating button opens it with no extras. A long press offers
 * delete. The entry is removed through the data component and its row drops out at once, while the
 * returned file paths and their thumbnails are deleted on a background task.
 */
package cydebex;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.base.BaseFragment;
import app.common2.AppLog;
import app.storage2.AppTypefaces;

import com.bridetec.lite.R;

import java.io.File;
import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.cydebex.createNew.CreateNew;

public class CydebexFragment extends BaseFragment {

    /**
     * Same instance the adapter reads. Change it only on the main thread, then call
     * notifyDataSetChanged.
     */
    private ArrayList items = new ArrayList();
    private CydebexAdapter adapter;
    /**
     * Menu id given to the delete entry and matched when a context item is selected.
     */
    private final int deleteItemId = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.antopometrics_activity, container, false);
        Typeface typeface = AppTypefaces.getTypeface(getContext(), "pt_sans_narrow_regular.ttf");
        adapter = new CydebexAdapter(getContext(), items, typeface);

        ListView listview = (ListView) view.findViewById(R.id.antopometrics_activity_listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(itemClickListener);
        registerForContextMenu(listview);

        View fab = view.findViewById(R.id.fabAddAntro);
        fab.setOnClickListener(addClickListener);
        return view;
    }

    @Override
    public void onPause() {
        Xbb.getInstance().initLogging();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, so returning from CreateNew shows entries added or changed there.
        new LoadItemsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        Xbb.getInstance().initAnalytics();
        super.onResume();
        setToolbarTitle(R.string.antopometrics_activity_textview_title);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, deleteItemId, 1, R.string.global_delete);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == deleteItemId) {
            // The menu position indexes the shared list directly, so it matches the row that was
            // long-pressed. The returned paths are the files to delete afterwards.
            ArrayList paths = Xbb.getInstance().getDataComponent().deleteAnthropometrics(((CydebexItem) items.get(info.position)).antropometricId);
            new DeleteFilesTask(paths).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Removes by object. CydebexItem does not override equals, so this takes out that
            // exact instance.
            items.remove(items.get(info.position));
            adapter.notifyDataSetChanged();
        }
        return super.onContextItemSelected(item);
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            Intent intentWithItemParams = new Intent(getContext(), CreateNew.class);
            // The entry is read again by position; the date extra has the form dd.mm.yyyy, hh:mm
            // from getDateTimeString.
            intentWithItemParams.putExtra("antropometricID", ((CydebexItem) items.get(position)).antropometricId);
            intentWithItemParams.putExtra("antropometricDate", ((CydebexItem) items.get(position)).getDateTimeString());
            startActivity(intentWithItemParams);
        }
    };

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Acts only for the add button, the one view this listener is attached to.
            if (view.getId() == R.id.fabAddAntro) {
                Intent intent = new Intent(getContext(), CreateNew.class);
                startActivity(intent);
            }
        }
    };

    private class LoadItemsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Shadows the fragment's list. The outer list is reached through
         * CydebexFragment.this.
         */
        private ArrayList items = new ArrayList();

        @Override
        protected Void doInBackground(Void... params) {
            // Fills the task's own list in the background so the shared list is never touched off
            // the main thread.
            items.addAll(Xbb.getInstance().getDataComponent().getAnthropometricsWithPhotoCounts());
            return null;
        }

        @Override
        protected void onPostExecute(Void o) {
            // Replaces contents in place on the main thread, keeping the adapter's reference to
            // the same list valid.
            CydebexFragment.this.items.clear();
            CydebexFragment.this.items.addAll(items);
            adapter.notifyDataSetChanged();
            super.onPostExecute(o);
        }
    }

    class DeleteFilesTask extends AsyncTask<Void, Void, Void> {

        private final ArrayList paths;
        /**
         * A thumbnail is found by the photo's file name inside this fixed folder under the public
         * Pictures directory.
         */
        private final File thumbnailDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES),
                "BrideTec" + File.separator + "thumbnails");

        public DeleteFilesTask(ArrayList paths) {
            this.paths = paths;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Names the pool thread for log output, and the thread keeps this name after the task
            // ends.
            Thread.currentThread().setName(this.getClass().getSimpleName());
            for (Object path : paths) {
                AppLog.trace("Delete: " + path);
                // Each path element is cast to String, so the data component must return string
                // paths.
                File photo = new File((String)path);
                File thumbnail = new File(thumbnailDir, photo.getName());
                // Missing files are skipped. The result of each delete is only logged, never
                // retried.
                if (photo.exists()) {
                    AppLog.trace("photo: " + photo.delete());
                }
                if (thumbnail.exists()) {
                    AppLog.trace("thumbnail: " + thumbnail.delete());
                }
            }
            return null;
        }
    }
}
