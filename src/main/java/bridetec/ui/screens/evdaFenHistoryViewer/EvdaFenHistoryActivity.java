/*
 * Screen listing one day's burned-energy history: a BMR row followed by one row per recorded
 * activity. onCreate hands the intent's date to the presenter and wires a RecyclerView adapter
 * whose row taps come back through onItemClick and go on to the presenter. The presenter drives
 * the screen through showDate, showItems, showActivityEditor and onItemChanged. Editing opens
 * ActivityEditorDialog, whose save callback returns the new time and calorie rate to the presenter
 * by row position.
 */
package bridetec.ui.screens.evdaFenHistoryViewer;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.evdafen.EvdaFenHistoryAdapter;
import app.base.SimpleBaseActivity;
import app.common2.DateTimeUtils;
import app.common2.TrainingImages;

import views.BurnEnergyHistoryView;

import butterknife.BindView;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;

import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.evdaFen.editor.ActivityEditorDialog;

public class EvdaFenHistoryActivity extends SimpleBaseActivity implements BurnEnergyHistoryView {
    /**
     * Set through the injector during the inject call at the start of onCreate; it is
     * package-private so it can be assigned from outside the class.
     */
    EvdaFenHistoryPresenter presenter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private EvdaFenHistoryAdapter adapter;

    @Override
    public void showDate(Calendar date) {
        // The subtitle is the day of month followed by the lower-cased long weekday name;
        // previousWeekdayIndex maps Calendar's DAY_OF_WEEK value to an index into the weekDayLong
        // array.
        setToolbarSubtitle(date.get(Calendar.DATE) + ", " + getResources().getStringArray(R.array.weekDayLong)[DateTimeUtils.previousWeekdayIndex(date.get(Calendar.DAY_OF_WEEK))].toLowerCase());
    }

    @Override
    public void showItems(ArrayList items) {
        adapter.setItems(items);
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate, so presenter is already non-null when the base
        // class's onCreate starts.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_burn_energy_history);
        setupToolbar(getString(R.string.activity_evdaFenHistory_title));
        // The extra must be a Calendar, since setDate casts it. It must also be set before the
        // presenter loads data, because loading reads that date.
        presenter.setDate(getIntent().getSerializableExtra("EXTRA_DATE"));

        adapter = new EvdaFenHistoryAdapter((v, pos) -> {
            onItemClick(v, pos);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    private void onItemClick(View v, int pos) {
        // view type 1 is an activity row; the BMR row is not clickable
        if (adapter.getItemViewType(pos) == 1) {
            // Both tap targets of an activity row report through the same callback, so the view id
            // tells edit (llRoot) from delete (ivOverFlow).
            switch (v.getId()) {
                case R.id.llRoot:
                    presenter.onActivityClick(pos);
                    break;
                case R.id.ivOverFlow:
                    presenter.onActivityDelete(pos);
                    break;
            }
        }
    }

    @Override
    public void showActivityEditor(int itemPos, int time, String name, int calories, double cal) {
        // The row position plus one picks the header image, and itemPos is captured by the
        // listener so the result is applied to the same row.
        ActivityEditorDialog fr = ActivityEditorDialog.newInstanceWithValues(new ActivityEditorDialog.EditorListener() {
            @Override
            public void onSaved(String name, int time, double caloriesPerHour, boolean isFavorite) {
                // Only time and caloriesPerHour go back to the presenter; the edited name and
                // favourite flag are not used here.
                presenter.setTimeForActivity(itemPos, time, caloriesPerHour);
            }

            @Override
            public void onCanceled() {
                presenter.onUpdateCanceled();
            }
        }, TrainingImages.randomTrainingPlanFemaleImage(itemPos + 1), R.drawable.ic_hot_white, getString(R.string.dialog_activity_editor_title_setTime), name, time, calories, cal);
        // commitAllowingStateLoss lets the dialog be added even after the activity's state has
        // been saved, at the cost of the dialog not being restored with that state.
        getSupportFragmentManager().beginTransaction()
                .add(fr, "ActivityEditorDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void onItemChanged(int position) {
        // Called after the presenter has changed a row's model in place, so only that row is
        // rebound.
        adapter.notifyItemChanged(position);
    }
}
