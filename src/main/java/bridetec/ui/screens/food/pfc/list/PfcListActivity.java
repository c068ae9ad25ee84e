/*
 * Shows the saved PFC measures in a RecyclerView and lets the user favorite, edit or delete each
 * row. LoadPfcListTask reads the measures on a background thread and swaps them into listData,
 * which the adapter shares, on the main thread. Row buttons reach onItemSelected, which dispatches
 * by view id. A delete removes the row locally, queues a delete command and calls the repository
 * behind a progress dialog. An edit opens AddPfcFragment, whose callback reloads the whole list.
 */
package bridetec.ui.screens.food.pfc.list;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.Disposable;

import app.ui.pfc.AddPfcFragment;
import app.base.BaseActivity;
import app.meals.DeletePfcMeasureCommand;
import app.meals.SetDefaultPfcMeasureCommand;
import app.common2.AppLog;
import app.common2.AppPreferences;
import app.common2.NutritionPrefs;
import training.dialogs.ConfirmDialog;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.pfc2.PfcListAdapter;
import app.ui.pfc2.PfcListItem;

import com.bridetec.lite.R;

import bridetec.ui.Xbb;

import java.util.ArrayList;
import java.util.Locale;

public class PfcListActivity extends BaseActivity implements OnItemSelectedListener {

	/**
	 * The same list object is handed to the adapter, so every change here must be followed by an
	 * adapter notify call.
	 */
	private ArrayList listData = new ArrayList();
	private PfcListAdapter adapter;

	/**
	 * Deletes through the data component and a queued DeletePfcMeasureCommand. If the row was the
	 * favorite, it clears the saved PFC values. The row is removed before notifyItemRemoved so the
	 * adapter sees a list that matches the index.
	 */
	private void deleteItem(int index) {
		String[] ids = new String[1];
		PfcListItem item = (PfcListItem) listData.get(index);
		ids[0] = Integer.toString(item.measureId);
		Xbb.getInstance().getDataComponent().deletePfcMeasures(ids);
		new DeletePfcMeasureCommand(item.measureId, item.uid).saveAsync();
		if (item.highlighted) NutritionPrefs.resetPfc(PfcListActivity.this);
		listData.remove(index);
		adapter.notifyItemRemoved(index);
		// The doOn callbacks show and hide the progress dialog and report errors. The empty error
		// consumer in subscribe keeps RxJava from treating the error as unhandled.
		Xbb.getInstance().getAppComponent().getPfcRepository().deleteMeasure(item.measureId)
				.doOnSubscribe(this::onDeleteStarted)
				.doOnComplete(this::hideProgressDialog)
				.doOnError(this::onRequestError)
				.subscribe(() -> {}, throwable -> {});
	}

	private void editItem(int position) {
		PfcListItem item = (PfcListItem) listData.get(position);
		Bundle bundle = new Bundle();
		bundle.putInt("editMeasureId", item.measureId);
		// The callback reloads the list once the fragment reports a saved measure. The fragment is
		// added without a container view.
		Fragment fragment = AddPfcFragment.newInstance(this::onMeasureAdded);
		fragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(fragment, "AddPfcMeasure").commit();
	}

	private void onDeleteStarted(Disposable ignored) {
		showProgressDialog();
	}

	private void onRequestError(Throwable throwable) {
		showToast(R.string.global_error_warn);
		Xbb.getInstance().onError(throwable);
		hideProgressDialog();
	}

	private void onMeasureAdded() {
		showProgressDialog();
		new LoadPfcListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private void confirmDelete(int position) {
		deleteItem(position);
	}

	private void showDeleteDialog(int position) {
		PfcListItem item = (PfcListItem) listData.get(position);
		// Only the positive answer runs confirmDelete. The position is captured when the dialog is
		// built.
		ConfirmDialog dialog = ConfirmDialog.newInstance(getString(R.string.activity_pfc_list_dialogTitle), getString(R.string.activity_pfc_list_dialogDelete, item.name.toLowerCase(Locale.getDefault())), getString(R.string.global_yes), getString(R.string.global_no), () -> confirmDelete(position));
		getSupportFragmentManager().beginTransaction().add(dialog, "GetTextDialog").commit();
	}

	/**
	 * Clears every highlight before setting one, so at most one row is marked. It saves that row's
	 * values as the current PFC and queues a SetDefaultPfcMeasureCommand. notifyDataSetChanged
	 * redraws every row because two of them change.
	 */
	private void markFavorite(int position) {
		for (Object aListData : listData) ((PfcListItem) aListData).highlighted = false;
		PfcListItem item = (PfcListItem) listData.get(position);
		item.highlighted = true;
		NutritionPrefs.savePfc(PfcListActivity.this, item.measureId, (float) item.protein, (float) item.fat, (float) item.carbs, item.water);
		new SetDefaultPfcMeasureCommand(item.uid).saveAsync();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemSelected(View view, int position) {
		switch (view.getId()) {
			case R.id.ibFavorite:
				markFavorite(position);
				break;
			case R.id.ibEdit:
				editItem(position);
				break;
			case R.id.ibDelete:
				showDeleteDialog(position);
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pfc_list);
		setupToolbar(getString(R.string.activity_pfc_list_title));

		adapter = new PfcListAdapter(listData, this);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);

		AppLog.trace("PfcListActivity#onCreate");
		new LoadPfcListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Builds its own list off the main thread, so the adapter never sees a partly filled listData.
	 */
	private class LoadPfcListTask extends AsyncTask<Void, Void, Void> {
		private ArrayList data = new ArrayList();

		@Override
		protected Void doInBackground(Void... params) {
			// Falls back to -1 when no default measure id has been stored.
			int defMeasuqreID = AppPreferences.getIntWithDefault(PfcListActivity.this, "defaultPFCMeasureID", -1);
			data.addAll(Xbb.getInstance().getDataComponent().getPfcMeasures());
			int lasrUpdateRow = 0;
			// drop entries with id -1 and mark the default measure
			for (int i = 0; i < data.size(); i++) {
				if (((PfcListItem) data.get(i)).measureId == -1) {
					// Decrementing i rechecks the same index after the shift. For ids [-1, -1, 5],
					// both -1 entries are removed at index 0, and then 5 is examined.
					data.remove(i--);
					continue;
				}
				// This check keeps get(i) in range.
				if (i < data.size()) {
					if (((PfcListItem) data.get(i)).measureId == defMeasuqreID)
						((PfcListItem) data.get(i)).highlighted = true;
					if (lasrUpdateRow < ((PfcListItem) data.get(i)).measureId)
						lasrUpdateRow = (((PfcListItem) data.get(i)).measureId);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The progress dialog is shown by onMeasureAdded before a reload. The first load from
			// onCreate does not show it.
			hideProgressDialog();
			listData.clear();
			listData.addAll(data);

			AppLog.trace("tData.size():" + data.size());
			AppLog.trace("listData.size():" + listData.size());
			adapter.notifyDataSetChanged();
		}
	}
}
