/*
 * Lets the user browse writable storage and pick the directory for a backup file, returning its
 * path in a "path" extra with RESULT_OK. initViews starts ScanDirectoriesTask, which collects
 * writable storage roots into rootDirs and sets dirLevel from the depth of the starting "path"
 * extra; its onPostExecute opens that directory or the root list. Row taps move down or up while
 * dirLevel and the levelScrollPositions stack track depth and scroll position, and a root itself
 * is never returned. New folders come from DialogAddText (request 0) and deletions of non-empty
 * folders are confirmed through DialogYesNo (request 1), both handled in onActivityResult.
 */
package bridetec.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.common2.FileItem;
import app.common2.FileListAdapter;
import app.common2.StoragePaths;

import com.bridetec.lite.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.storage2.AppTypefaces;
import app.storage2.StorageConstants;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogAddText;
import bridetec.ui.screens.dialogs.DialogYesNo;

/**
 * Global activity return the directory path
 * in which the file bridetecBackup.xbb is located
 */

public class GetFilePathActivity extends Activity {

    private ListView listView;
    private ArrayList<FileItem> files = new ArrayList<>();
    private FileListAdapter fileListAdapter;
    /**
     * Null until showDirectory opens a directory; confirmSelection refuses while it is null.
     */
    private File currentDir = null;
    final private int typeDir = 0, typeFile = 0, typeBackup = 1;
    private Typeface regularTypeface, boldTypeface;
    /**
     * Depth below the root list: 0 shows rootDirs, 1 a root directory itself, 2 one of its
     * subdirectories, and so on. Going down adds 1 and the up entry subtracts 1.
     */
    private int dirLevel = 0;
    /**
     * Stack of first visible positions, pushed when a level is entered by tapping and popped to
     * restore the scroll when going back up.
     */
    private ArrayList<Integer> levelScrollPositions = new ArrayList<>();
    private ImageButton addDirButton;

    /**
     * Handles the three buttons; the add-folder button is visible only inside a directory, and its
     * dialog result comes back in onActivityResult with request code 0.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activity_get_file_path_button_cancel:
                    cancelSelection();
                    break;
                case R.id.activity_get_file_path_button_select:
                    confirmSelection();
                    break;
                case R.id.activity_get_file_path_imageButton_addDir:
                    Intent intentDialogAddText = new Intent(getApplicationContext(), DialogAddText.class);
                    String title = getResources().getString(R.string.getFilePathActivity_addDir_addText_title);
                    String edittextHint = getResources().getString(R.string.getFilePathActivity_addDir_addText_hint);
                    intentDialogAddText.putExtra("title", title);
                    intentDialogAddText.putExtra("edittextHint", edittextHint);
                    startActivityForResult(intentDialogAddText, 0);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AppLog.trace("fileList.get(position).getFile(): " + files.get(position).getFile());
            // A null file belongs to the up entry shown inside a root directory, so the null check
            // sends it into the directory branch like any folder.
            if (files.get(position).getFile() == null || files.get(position).getFile().isDirectory()) {
                int index = 0;
                // Going up pops the saved scroll position; going down saves the current one and
                // starts the new level at the top. Example: from the root list, tapping a root
                // makes dirLevel 1, and its up entry brings it back to 0, which shows the root
                // list.
                if (files.get(position).isUpLink()) {
                    dirLevel--;
                    if (levelScrollPositions.size() > 0) {
                        int lastIndex = levelScrollPositions.size() - 1;
                        index = levelScrollPositions.get(lastIndex);
                        levelScrollPositions.remove(lastIndex);
                    }
                } else {
                    dirLevel++;
                    levelScrollPositions.add(listView.getFirstVisiblePosition());
                }
                AppLog.trace("DIR_LEVEL: " + dirLevel);
                if (dirLevel == 0) {
                    AppLog.trace("Go to the top root");
                    showRootDirs();
                } else {
                    AppLog.trace("Go to the inside root");
                    showDirectory(files.get(position).getFile());
                }
                listView.setSelection(index);

            } else {
                // Only the backup file is listed among plain files; tapping it returns the
                // directory it is in.
                String name = files.get(position).getFile().getName();
                if (name.equals("bridetecBackup.xbb"))
                    confirmSelection();
            }
        }
    };

    /**
     * Writable storage roots found by ScanDirectoriesTask; they form the top list and mark where
     * upward walks and selections stop.
     */
    private ArrayList<FileItem> rootDirs = new ArrayList<>();

    /**
     * Lists dir's writable subdirectories and writable files named exactly "bridetecBackup.xbb",
     * after an up entry. A null dir shows the root list; a non-directory leaves the list as it is.
     */
    private void showDirectory(File dir) {
        if (dir == null) {
            showRootDirs();
            return;
        }
        if (!dir.isDirectory()) {
            return;
        }
        addDirButton.setVisibility(View.VISIBLE);
        currentDir = dir;
        files.clear();
        // At dirLevel 1 dir is a root, so its up entry gets a null file, which the click handler
        // turns into the root list; deeper levels point the entry at the parent.
        if (dir.getParentFile() != null && dirLevel - 1 != 0) {
            AppLog.trace("Add the top dir: " + dir.getParentFile());
            files.add(new FileItem(dir.getParentFile(), true));
        } else {
            AppLog.trace("Add the top dir: null");
            files.add(new FileItem(null, true));
        }
        // listFiles returns null when the directory cannot be listed, leaving only the up entry.
        if (dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                if (file.isDirectory()) {
                    if (file.canWrite()) {
                        files.add(new FileItem(file));
                    }
                } else {
                    if (file.canWrite()
                            && file.getName().equals("bridetecBackup.xbb"))
                        files.add(new FileItem(file, false, true));
                }
            }
        }
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the list and buttons, hides the add-folder button until a directory is open, then
     * starts the scan from the caller's "path" extra.
     */
    private void initViews() {
        setContentView(R.layout.activity_get_file_path);
        regularTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_regular.ttf");
        boldTypeface = AppTypefaces.getTypeface(getApplicationContext(), "pt_sans_narrow_bold.ttf");

        fileListAdapter = new FileListAdapter(getApplicationContext(), files, regularTypeface);
        listView = (ListView) findViewById(R.id.activity_get_file_path_listview);
        listView.setOnItemClickListener(onItemClickListener);
        listView.setAdapter(fileListAdapter);
        registerForContextMenu(listView);

        findViewById(R.id.activity_get_file_path_button_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.activity_get_file_path_button_select).setOnClickListener(onClickListener);
        addDirButton = (ImageButton) findViewById(R.id.activity_get_file_path_imageButton_addDir);
        addDirButton.setOnClickListener(onClickListener);
        addDirButton.setVisibility(View.GONE);
        applyFontScale();
        new ScanDirectoriesTask(getIntent().getStringExtra("path")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Worker that builds rootDirs and the starting dirLevel; the progress bar is shown in
     * onPreExecute and hidden in onPostExecute.
     */
    private class ScanDirectoriesTask extends AsyncTask<Void, Void, Void> {

        private String path;

        public ScanDirectoriesTask(String path) {
            this.path = path;
        }

        @Override
        protected Void doInBackground(Void... params) {
            long start = System.currentTimeMillis();
            Thread.currentThread().setName(getClass().getSimpleName());
            Set<String> dirs = new HashSet<>();
            // If the main lookup throws, the union of four separate sources is used instead, each
            // in its own try so one failure keeps the rest, and the union is then filtered to
            // writable paths.
            try {
                dirs = StoragePaths.findStoragePaths();
            } catch (Exception e) {
                Xbb.getInstance().onError(e);
                Set<String> t = new HashSet<>();
                try {
                    Set<String> dirsMt = StoragePaths.readMountPaths();
                    t.addAll(dirsMt);
                } catch (Exception ex) {
                    Xbb.getInstance().onError(ex);
                }
                try {
                    Set<String> dirsRm = StoragePaths.scanMountDirs();
                    t.addAll(dirsRm);
                } catch (Exception ex) {
                    Xbb.getInstance().onError(ex);
                }
                try {
                    Set<String> dirsEnv = StoragePaths.findFromStorageDirs();
                    t.addAll(dirsEnv);
                } catch (Exception ex) {
                    Xbb.getInstance().onError(ex);
                }
                try {
                    Set<String> dirsProc = StoragePaths.findFromProcMounts();
                    t.addAll(dirsProc);
                } catch (Exception ex) {
                    Xbb.getInstance().onError(ex);
                }
                dirs = StoragePaths.filterWritablePaths(new HashSet<>(t));
            }
            if (rootDirs != null) {
                rootDirs.clear();
                // A candidate becomes a root only if it exists and is readable and writable.
                for (String d : dirs) {
                    File dir = new File(d);
                    if (!dir.exists()) continue;
                    if (!dir.canRead()) continue;
                    if (!dir.canWrite()) continue;
                    AppLog.trace("dir: " + d);
                    rootDirs.add(new FileItem(dir));
                }
            }
            // Expects a "path" string extra, as new File(null) throws. Counts levels by walking up
            // until a root or the filesystem top, then adds one. Example: with a root at /r and
            // path /r/x, one step reaches /r and the final increment gives dirLevel 2, one level
            // below a root. A missing path leaves dirLevel at 0.
            File f = new File(path);
            if (f.exists()) {
                File dir = new File(f.getPath());
                while (dir.getParentFile() != null && !isBlockedDir(dir)) {
                    dir = dir.getParentFile();
                    dirLevel++;
                }
                dirLevel++;
                AppLog.trace("DIR_LEVEL: " + dirLevel);
            }
            AppLog.trace("WorkTime: " + (System.currentTimeMillis() - start) + "ms");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            findViewById(R.id.activity_get_file_path_progressbar).setVisibility(View.GONE);
            // A path that exists opens directly at the depth counted above; otherwise the root
            // list is shown.
            File directory = new File(path);
            if (directory.exists()) {
                showDirectory(directory);
            } else {
                showRootDirs();
            }
        }

        @Override
        protected void onPreExecute() {
            findViewById(R.id.activity_get_file_path_progressbar).setVisibility(View.VISIBLE);
            super.onPreExecute();
        }
    }

    /**
     * True when f matches one of the storage roots; it stops the upward walk and keeps roots from
     * being returned or offered for deletion.
     */
    private boolean isBlockedDir(File f) {
        for (FileItem d : rootDirs) {
            if (d.isSamePath(f)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        super.onPause();
    }

    /**
     * Ends with RESULT_CANCELED and no path.
     */
    private void cancelSelection() {
        setResult(RESULT_CANCELED);
        finish();
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
    }

    /**
     * Returns the directory on screen, not a tapped row; a null currentDir or a root itself only
     * shows a toast.
     */
    private void confirmSelection() {
        if (currentDir == null) {
            Toast.makeText(getApplicationContext(), R.string.getFilePathActivity_badDir, Toast.LENGTH_LONG).show();
            return;
        }
        if (!isBlockedDir(currentDir)) {
            Intent intent = new Intent();
            intent.putExtra("path", currentDir.getPath());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Toast.makeText(getApplicationContext(), R.string.getFilePathActivity_badDir, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the storage roots and hides the add-folder button, since folders are created only
     * inside currentDir.
     */
    private void showRootDirs() {
        addDirButton.setVisibility(View.GONE);
        files.clear();
        files.addAll(rootDirs);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Scales the title and both buttons by the app font scale; each call multiplies the current
     * pixel size again, and it is called once, from initViews.
     */
    private void applyFontScale() {
        float fontScale = AppUtils.getFontScale(getApplicationContext());
        int[] textViewTitleIds = new int[]{R.id.activity_get_file_path_title};
        int[] textViewButtonIds = new int[]{R.id.activity_get_file_path_button_cancel, R.id.activity_get_file_path_button_select};
        TextView tvTitle = (TextView) findViewById(textViewTitleIds[0]);
        tvTitle.setTypeface(regularTypeface);
        tvTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tvTitle.getTextSize() * fontScale);
        for (int id : textViewButtonIds) {
            TextView tv = (TextView) findViewById(id);
            tv.setTypeface(boldTypeface);
            tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * fontScale);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    // Folder name from DialogAddText under the "measureName" key; the first
                    // character of each invalidFileNameChars entry is replaced with '_' throughout
                    // before the folder is made under currentDir.
                    String folderName = data.getStringExtra("measureName");
                    String[] illegalchars = StorageConstants.invalidFileNameChars;
                    for (String r : illegalchars) {
                        folderName = folderName.replace(r.charAt(0), '_');
                    }
                    File newDir = new File(currentDir.getPath() + File.separator + folderName + File.separator);
                    // An existing folder only shows a toast; a failed mkdirs shows nothing and
                    // leaves the list as it was; success relists currentDir.
                    if (newDir.exists()) {
                        Toast.makeText(
                                getApplicationContext(),
                                R.string.getFilePathActivity_addDir_exists,
                                Toast.LENGTH_SHORT).show();
                    } else if (newDir.mkdirs()) {
                        Toast.makeText(
                                getApplicationContext(),
                                R.string.global_save_successfully,
                                Toast.LENGTH_SHORT).show();
                        showDirectory(currentDir);
                    }
                }
                break;
                case 1: {
                    // DialogYesNo echoes back the row index sent under "int"; deletion runs in the
                    // background while the row leaves the list at once.
                    int index = data.getIntExtra("int", -1);
                    if (index != -1) {
                        new DeleteFileTask(files.get(index).getFile()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  new Void[0]);
                        files.remove(index);
                        fileListAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Offers delete only inside a directory below the roots, never in the root list or
        // directly in a root; item id 0 is what onContextItemSelected matches.
        if (dirLevel != 0 && currentDir != null && !isBlockedDir(currentDir)) {
            menu.add(1, 0, 0, R.string.global_delete);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Deletes a file or folder tree off the main thread.
     */
    private class DeleteFileTask extends AsyncTask<Void, Void, Void> {
        private File file;

        public DeleteFileTask(File file) {
            this.file = file;
        }

        /**
         * Depth first: children go before their folder, because File.delete fails on a non-empty
         * directory. A folder whose listing returns null is left in place.
         */
        private void deleteRecursive(File file) {
            if (file == null) {
                return;
            }
            if (file.isFile()) {
                file.delete();
            } else {
                File[] list = file.listFiles();
                if (list == null) {
                    return;
                }
                if (list.length > 0) {
                    for (File f : list)
                        deleteRecursive(f);
                    file.delete();
                } else {
                    file.delete();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            Thread.currentThread().setName(getClass().getSimpleName());
            long start = System.currentTimeMillis();
            deleteRecursive(file);
            AppLog.trace("WorkTime: " + (System.currentTimeMillis() - start) + "ms");
            return null;
        }
    }

    /**
     * The up entry is ignored; folders with content need confirmation through DialogYesNo (request
     * 1), while empty folders and files, for which list() returns null, are deleted at once.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int idItem = info.position;
        switch (item.getItemId()) {
            case 0:
                if (files.get(idItem).isUpLink()) {
                    break;
                }
                File file = files.get(idItem).getFile();
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    Intent intentDialogYesNo = new Intent();
                    intentDialogYesNo.setClass(getApplicationContext(), DialogYesNo.class);
                    String title = getResources().getString(R.string.getFilePathActivity_addDir_dialogYN_title);
                    String body = getResources().getString(R.string.getFilePathActivity_addDir_dialogYN_body_partOne) + file.getName() + getResources().getString(R.string.global_spec_symbol_endQuotesWithQuestonMark);
                    intentDialogYesNo.putExtra("title", title);
                    intentDialogYesNo.putExtra("body", body);
                    intentDialogYesNo.putExtra("int", idItem);
                    intentDialogYesNo.putExtra("btnYes", getResources().getString(R.string.global_yes));
                    intentDialogYesNo.putExtra("bntNo", getResources().getString(R.string.global_no));
                    startActivityForResult(intentDialogYesNo, 1);
                } else {
                    new DeleteFileTask(file).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,  new Void[0]);
                    files.remove(idItem);
                    fileListAdapter.notifyDataSetChanged();
                }
                break;
        }
        return super.onContextItemSelected(item);
    }
}
