/*
 * Shows the stored utensils in a list and lets the user create, edit, delete or pick one. A
 * background task reads every row from UtensilTable into the shared utensils list that the adapter
 * draws. Creating goes through a camera capture into a temp file, then the info dialog, then
 * onUtensilSaved; editing opens the same dialog prefilled and records the row in editPosition.
 * imgFile and editPosition hold the pending work: onUtensilSaved creates when imgFile is set,
 * otherwise edits when editPosition is not -1, and both survive recreation through the
 * instance-state bundle. Picking an item hands it to the listener and pops the back stack.
 */
package bridetec.ui.screens.food.create.Utensil;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.utensil.UtensilAdapter;
import app.base.BaseFragment;
import app.common2.AppLog;
import app.common2.EventUtil;
import app.common2.MenuTinter;
import app.common2.TempImageFiles;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;
import app.dish2.Utensil;
import app.storage.UtensilTable;

import com.bridetec.lite.R;

import java.io.File;
import java.util.ArrayList;

import bridetec.ui.Xbb;
import bridetec.ui.screens.dialogs.DialogLiteVerLimits;
import bridetec.util.FileProviderUtil;

public class UtensilFragment extends BaseFragment implements UtensilInfoDialog.UtensilInfoListener,
        OnItemSelectedListener,
        OnRangeChangedListener {

    /**
     * Temp photo for a create in progress; non-null means the next save adds a new utensil.
     * Cleared after the add or on cancel.
     */
    private File imgFile;
    /**
     * Adapter position of the utensil being edited, -1 when none; saved and restored with the
     * instance state.
     */
    private int editPosition;
    /**
     * Raw list shared with the adapter; the load task refills it in place so the adapter's
     * reference stays the same object.
     */
    private ArrayList utensils = new ArrayList<>();
    private UtensilAdapter adapter;
    /**
     * Null when UtensilActivity creates the fragment, in which case item taps do nothing.
     */
    private UtensilSelectListener listener;

    /**
     * Inserts the row first and adds it to the list only when the table returns an id other than
     * -1, appending at the end so the new position is size minus one. imgFile is cleared either
     * way, so a failed insert still ends the pending create.
     */
    private void addUtensil(String name, int weight) {
        Utensil utensil = new Utensil(name, weight, imgFile.getPath());
        utensil.setId(UtensilTable.insertUtensil(getContext(), utensil));
        if (utensil.getId() != -1) {
            utensils.add(utensil);
            adapter.notifyItemInserted(utensils.size() - 1);
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ADD_UTENSIL);
        }
        imgFile = null;
    }

    private void editUtensil(String name, int weight) {
        // Drops a stale edit, e.g. editPosition 5 after a reload left 3 items, and resets it to
        // -1.
        if (editPosition >= utensils.size()) {
            editPosition = -1;
            return;
        }

        // Changes the same object the adapter holds, so notifying that one position is enough to
        // redraw it.
        Utensil utensil = (Utensil)utensils.get(editPosition);
        utensil.setName(name);
        utensil.setWeight(weight);

        UtensilTable.updateUtensil(getContext(), utensil);
        adapter.notifyItemChanged(editPosition);
        editPosition = -1;
        Xbb.getInstance().logEvent(EventUtil.TrackedEvent.EDIT_UTENSIL);
    }

    public static UtensilFragment createInstance(UtensilSelectListener listener) {
        // The listener is passed by setter, not through fragment arguments.
        UtensilFragment fragment = new UtensilFragment();
        fragment.setListener(listener);
        return fragment;
    }

    //take photo of utensil
    private void takePhoto() {
        // Set before the camera starts so onActivityResult and onUtensilSaved can tell a create is
        // pending.
        imgFile = TempImageFiles.INSTANCE.createImageFile();
        // Content URI for the temp file, granted to the capture intent so the camera app can write
        // the picture there.
        Uri uri = FileProviderUtil.getFileUri(imgFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        try {
            AppLog.trace("UtensilFragment", "getPhoto, imgFile:" + imgFile);
            AppLog.trace("UtensilFragment", "getPhoto, mImageCaptureUri:" + uri);
            FileProviderUtil.grantFileUriAccess(uri, intent);
            // Request code 0; onActivityResult does not look at it.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException ex) {
            // With no camera app to handle the intent, the exception goes to Xbb's onError.
            Xbb.getInstance().onError(ex);
        }
    }

    @Override
    public void onUtensilCancelled() {
        // Only a pending create has a file to drop; the photo is deleted when it exists and is
        // non-empty, and imgFile is cleared so a later save falls through to the edit branch.
        if(imgFile != null) {
            File file = new File(imgFile.getPath());
            if (file.exists() && file.length() > 0)
                file.delete();
            imgFile = null;
        }
    }

    @Override
    public void onItemSelected(View view, int position) {
        // Returns without popping when no listener was given or the fragment is detached.
        if(listener == null || getActivity() == null)
            return;

        listener.onUtensilSelected((Utensil) utensils.get(position));
        // Closes this screen right after handing over the choice by popping the back stack
        // immediately.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    @Override
    public void onUtensilSaved(String name, int weight) {
        // A pending photo takes precedence: if both imgFile and editPosition are set, the save
        // creates a new utensil.
        if(imgFile != null){
            addUtensil(name, weight);
        } else if(editPosition != -1) {
            editUtensil(name, weight);
        }
    }

    @Override
    public void onRangeChanged(int position, int id) {
        // Ids come from the adapter row menu. Delete removes the row from the table first and
        // changes the list only if that returns true.
        if (id == R.id.delete) {
            if (UtensilTable.deleteUtensil(getContext(), (Utensil) utensils.get(position))) {
                adapter.notifyItemRemoved(position);
                utensils.remove(position);
                Xbb.getInstance().logEvent(EventUtil.TrackedEvent.DELETE_UTENSIL);
            }
        } else if (id == R.id.edit) {

            FragmentActivity activity = getActivity();
            if(activity == null)
                return;

            // Recorded before the dialog opens so onUtensilSaved knows which row to update.
            editPosition = position;
            // Prefills the dialog with the row's current name and weight; the dialog reports back
            // to this fragment.
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(UtensilInfoDialog.newEditInstance(
                            ((Utensil) utensils.get(position)).getName(),
                            ((Utensil) utensils.get(position)).getWeight(),
                            this),
                            "SetUtensilInfoDialog")
                    .commit();
        }
    }

    public void setListener(UtensilSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without a pending file or an activity to show the dialog on, the result is only logged.
        if (imgFile == null || getActivity() == null) {
            handleMissingPhoto();
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }

        File photo = imgFile;
        AppLog.trace("UtensilFragment", "photo:" + photo + ", exists:" + photo.exists());
        AppLog.trace("UtensilFragment", "imgFile:" + imgFile + ", exists:" + imgFile.exists());

        // Whether a photo was taken is judged by the file existing with non-zero length, not by
        // resultCode.
        if (photo.exists() && photo.length() > 0) {
            // Opens the dialog in create mode with empty fields; imgFile stays set so
            // onUtensilSaved takes the add branch.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .add(UtensilInfoDialog.newCreateInstance(this), "SetUtensilInfoDialog")
                    .commit();
        } else {
            // Drops the pending create; the error message is shown only when
            // ensureCameraPermission(false) returns false.
            imgFile = null;
            if (!ensureCameraPermission(false)) {
                showMessage(R.string.fragment_utensil_create_error);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A camera result came back with no create pending or no activity to show the dialog on.
     */
    private void handleMissingPhoto() {
        AppLog.trace("UtensilFragment", "onActivityResult, no pending photo, imgFile:" + imgFile);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before inflating this fragment's own.
        menu.clear();
        inflater.inflate(R.menu.fragment_utensil_menu, menu);
        MenuTinter.tintMenuIcon(menu, R.id.createUtensil, getResources().getColor(R.color.float_action_menu_default));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_utensil, container, false);
        if(savedInstanceState != null) {
            // An absent or empty path leaves imgFile null, meaning no create pending; a missing
            // edit key gives -1.
            String imgPath = savedInstanceState.containsKey("imgFile") ? savedInstanceState.getString("imgFile") : "";
            imgFile = imgPath != null && imgPath.length() > 0 ? new File(imgPath) : null;
            editPosition = savedInstanceState.containsKey("mEditUtensilAdapterPos") ? savedInstanceState.getInt("mEditUtensilAdapterPos") : -1;
        }
        setToolbarTitle(R.string.fragment_utensil_title);

        // The fragment serves as both item-select and range-change listener, and the adapter gets
        // the same list the load task refills.
        adapter = new UtensilAdapter(utensils, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Runs on the thread-pool executor so the load does not queue behind other AsyncTasks on
        // the serial executor.
        new UtensilLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.createUtensil)
            return super.onOptionsItemSelected(item);

        // While onboarding is shown, four or more utensils open the limits screen instead; with 3
        // utensils a new photo is still allowed.
        if (Xbb.getInstance().shouldShowOnboarding() && utensils.size() >= 4) {
            Xbb.getInstance().logEvent(EventUtil.TrackedEvent.ADD_UTENSIL_LIMIT);
            startActivity(new Intent(getContext(), DialogLiteVerLimits.class));
        } else {
            // Both checks must return true; if the camera check fails, && skips the storage check.
            if (ensureCameraPermission() && ensureStoragePermission()) {
                takePhoto();
            }
        }
        // Returns true for createUtensil whichever branch ran, marking the item as handled.
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (imgFile != null)
            outState.putString("imgFile", imgFile.getPath());
        // Written every time, so -1 is saved when no edit is pending.
        outState.putInt("mEditUtensilAdapterPos", editPosition);

        super.onSaveInstanceState(outState);
    }

    private class UtensilLoadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Task-local buffer filled off the main thread so the shared list is only touched in
         * onPostExecute.
         */
        private ArrayList loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... params) {
            return loadUtensils(params);
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadComplete(result);
        }

        protected void onLoadComplete(Void result) {
            // Runs on the main thread; clearing before adding replaces the previous contents, so a
            // reload does not duplicate rows.
            utensils.clear();
            utensils.addAll(loaded);
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }

        /**
         * Runs on a background thread and reads into a task-local list. onPostExecute then
         * refills the shared list without replacing it and notifies the adapter on the main thread.
         */
        protected Void loadUtensils(Void... params) {
            loaded.addAll(UtensilTable.getAllUtensils(getContext()));
            // Logs each loaded utensil through its toString.
            for (int i = 0; i < loaded.size(); i++)
                AppLog.trace("UTENSIL", ((Utensil) loaded.get(i)).toString());
            return null;
        }
    }

    /**
     * Receives the utensil tapped in the list.
     */
    public interface UtensilSelectListener {
        void onUtensilSelected(Utensil utensil);
    }
}
