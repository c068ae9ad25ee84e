/*
 * Shows the list of cardio activities for one date, passed in the intent as "EXTRA_DATE", and
 * hands every user action to the injected CardioExercisePresenter, which calls back through the
 * EvdaFenView methods to update the list, toolbar, messages and buttons. Row clicks go from
 * EvdaFenAdapter to onItemClick, which picks a presenter call from the row's view type and the
 * clicked child view. Dialogs for creating an activity, setting its time or entering body weight
 * are added as fragments, and each dialog listener passes its result back to the presenter. Search
 * text and editor actions are handed to the presenter as Rx streams, and the presenter filters the
 * list.
 */
package bridetec.ui.screens.evdaFen;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.common2.DateTimeUtils;
import app.common2.MenuTinter;
import app.common2.TrainingImages;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bridetec.lite.R;

import app.ui.ads.AdBannerController;

import java.util.ArrayList;
import java.util.Calendar;

import javax.inject.Inject;

import training.dialogs.ImageEditTextDialog;

import app.base.SimpleBaseActivity;
import app.solsabex.EvdaFenAdapter;
import com.jakewharton.rxbinding2.widget.RxTextView;
import bridetec.main.mvp.BasePresenter;
import bridetec.ui.Xbb;
import bridetec.ui.screens.evdaFen.editor.ActivityEditorDialog;
import bridetec.ui.screens.inAppPurchases.SubscriptionsActivity;

public class CardioExerciseActivity extends SimpleBaseActivity implements EvdaFenView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvMessageWeight)
    TextView tvMessageWeight;
    @BindView(R.id.tvMessageNeedCache)
    TextView tvMessageNeedCache;
    @BindView(R.id.clSearch)
    ConstraintLayout clSearch;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.fabMulti)
    FloatingActionButton fabMulti;
    @BindView(R.id.fabCreate)
    FloatingActionButton fabCreate;
    @BindView(R.id.fabSave)
    FloatingActionButton fabSave;

    /**
     * Created in onCreate with onItemClick as its click callback, so no view callback that touches
     * it may run before onCreate.
     */
    private EvdaFenAdapter adapter;

    @Inject
    CardioExercisePresenter presenter;


    @Override
    protected BasePresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public void updateItem(int position) {
        this.adapter.notifyItemChanged(position);
    }

    @Override
    public void setExerciseList(@NonNull final ArrayList items) {
        this.adapter.setItems(items);
    }

    @Override
    public void setToolBarTitle(final int weekDayLongResId, @NonNull final Calendar cal) {
        // The title is the given string resource, and the subtitle is the day of the month plus
        // the lower-cased weekday name from R.array.weekDayLong, indexed through
        // DateTimeUtils.previousWeekdayIndex; for the 14th the subtitle reads "14, " followed by
        // that name.
        this.setToolbarTitleAndSubtitle(
            getString(weekDayLongResId),
            cal.get(Calendar.DAY_OF_MONTH) + ", " + getResources().getStringArray(R.array.weekDayLong)[DateTimeUtils.previousWeekdayIndex(cal.get(Calendar.DAY_OF_WEEK))].toLowerCase()
        );
    }

    @Override
    public void showUpdateCacheMessage(final boolean isShow) {
        // This method and showNeedSetWeightMessage both set fabCreate and fabMulti, so the buttons
        // follow whichever of the two was called last.
        this.tvMessageNeedCache.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (!isShow) {
            this.fabCreate.show();
        } else {
            this.fabCreate.hide();
        }

        if (!isShow) {
            this.fabMulti.show();
        } else {
            this.fabMulti.hide();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.my_product_activity_menu, menu);
        MenuTinter.tintMenuIcon(menu, R.id.search, this.getResources().getColor(R.color.float_action_menu_default));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search:
                // Clearing the field before showing the panel makes each search start from empty
                // text.
                this.etSearch.setText("");
                this.clSearch.setVisibility(View.VISIBLE);
                // Focus is requested 50 ms later, on a posted callback, so that the panel just
                // made visible can be laid out first.
                this.etSearch.postDelayed(this::focusSearchField, 50);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void applySearchFilter() {
        this.presenter.filterItems(this.etSearch.getText().toString().trim());
    }

    @Override
    public void showCreateActivityDialog() {
        // commitAllowingStateLoss does not throw if the activity state is already saved, but a
        // dialog added then can be lost when the activity is restored.
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(
                    ActivityEditorDialog.newInstance(
                        new ActivityEditorDialog.EditorListener() {
                            @Override
                            public void onSaved(String aTitle, int aTimeInMinutes, double aCalories, boolean aFixed) {
                                // Only the title, minutes and calories reach the presenter.
                                presenter.saveActivity(aTitle, aTimeInMinutes, aCalories);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onCreateCanceled();
                            }
                        },
                        TrainingImages.randomTrainingPlanFemaleImage(0),
                        R.drawable.ic_hot_white,
                        getString(R.string.dialog_activity_editor_title_create)
                    ),
                    "ActivityEditorDialog"
                ).commitAllowingStateLoss();
    }

    @Override
    public void showSetWeightDialog() {
        this.getSupportFragmentManager()
                .beginTransaction()
                .add(
                    ImageEditTextDialog.newInstance(
                        getString(R.string.setGoalCurrentWeight_title),
                        TrainingImages.randomAntroImage(),
                        R.drawable.ic_hot_white,
                        getString(R.string.setGoalCurrentWeight_btnCancel),
                        getString(R.string.setGoalCurrentWeight_btnOk),
                        new ImageEditTextDialog.FloatInputListener() {
                            @Override
                            public void onFloatEntered(float aValue) {
                                presenter.setWeight(aValue);
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onWeightSetCanceled();
                            }
                        },
                        InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    ),
                    "ImagedEditTextDialog"
                ).commitAllowingStateLoss();
    }

    @Override
    public void showTimeDialog(int index, int minutesFixed, String exerciseName, int burnedEnergy, double calPerTime) {
        // The dialog is pre-filled with the row's name, minutes and energy values, and index is
        // captured so that the saved result updates the same row.
        this.getSupportFragmentManager().beginTransaction().add(
            ActivityEditorDialog.newInstanceWithValues(
                new ActivityEditorDialog.EditorListener() {
                    @Override
                    public void onSaved(String title, int timeInMinutes, double kCalPerhour, boolean isFixedConstant) {
                        presenter.setTimeForActivity(index, timeInMinutes, kCalPerhour, isFixedConstant);
                    }

                    @Override
                    public void onCanceled() {
                        presenter.onTimeSetCanceled();
                    }
                },
                TrainingImages.randomTrainingPlanFemaleImage(index + 1),
                R.drawable.ic_hot_white,
                getString(R.string.dialog_activity_editor_title_setTime),
                exerciseName,
                minutesFixed,
                burnedEnergy,
                calPerTime
            ),
            "ActivityEditorDialog"
        ).commitAllowingStateLoss();
    }

    @Override
    public void showNeedSetWeightMessage(boolean isShow) {
        this.tvMessageWeight.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (!isShow) {
            this.fabCreate.show();
        } else {
            this.fabCreate.hide();
        }

        if (!isShow) {
            this.fabMulti.show();
        } else {
            this.fabMulti.hide();
        }
    }

    @Override
    public void setMultichoiceStatus(final boolean isMulti) {
        // In multi-choice mode the button shows the single-choice icon, which is the mode a tap
        // switches to, and the save button is shown only in that mode.
        this.fabMulti.setImageResource(
            isMulti ? R.drawable.ic_activity_single_white_vector : R.drawable.ic_activity_multiple_white_vector
        );

        if (isMulti) {
            this.fabSave.show();
        } else {
            this.fabSave.hide();
        }
    }

    @SuppressWarnings("unused")
    void onItemClick(final @NonNull View v, final int position) {
        // Rows of any view type other than 0 or 2, and clicks on other children of an activity
        // row, are ignored.
        switch (this.adapter.getItemViewType(position)) {
            // activity row
            case 0:
                switch (v.getId()) {
                    case R.id.clRoot:
                        this.presenter.onActivitySelected(position);
                        break;
                    case R.id.ibClear:
                        this.presenter.onTimeCleared(position);
                        break;
                }
                break;
            // "update application" row
            case 2:
                this.presenter.onUpdateAppClick();
                break;
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ibCloseSearch)
    void onCloseSearchClick() {
        // Closing hides the panel, clears the text and the keyboard, then has the presenter
        // restore the unfiltered list.
        this.clSearch.setVisibility(View.GONE);
        this.etSearch.setText("");
        this.hideSoftInput(this.etSearch);
        this.presenter.showAllItems();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fabCreate)
    void onCreateClick() {
        this.presenter.onCreateActivityClick();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fabMulti)
    void onMultiClick() {
        this.presenter.toggleMultiMode();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.fabSave)
    void onSaveClick() {
        this.presenter.onSaveClick();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.tvMessageWeight)
    void onSetWeightClick() {
        this.presenter.onWeightSetClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that the presenter field is already set when the
        // base class starts up.
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);

        // The layout has to be set before recyclerView and etSearch are used below.
        this.setContentView(R.layout.activity_cardioexercise);
        this.setupToolbar(this.getString(R.string.activity_burnedEnergy_title));

        this.adapter = new EvdaFenAdapter(this::onItemClick);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        // Both the text-change and editor-action streams of the search field go to the presenter,
        // which does the filtering.
        this.presenter.bindSearch(RxTextView.textChanges(this.etSearch), RxTextView.editorActions(this.etSearch));
        // The extra is passed as it is, so the presenter receives null if the intent has no
        // "EXTRA_DATE".
        this.presenter.setDate(this.getIntent().getSerializableExtra("EXTRA_DATE"));

        final AdBannerController adBanner = new AdBannerController(
            this.findViewById(R.id.flAdContainer),
            this::openSubscriptions,
            () -> 0,
            2
        );
        adBanner.setDarkTheme(false);
        adBanner.refresh();
    }

    /**
     * The view and int arguments are not used; the method only matches the banner's click
     * callback.
     */
    private void openSubscriptions(View v, int i) {
        this.startActivity(new Intent(this, SubscriptionsActivity.class));
    }

    private void focusSearchField() {
        // The field takes focus, and then hideKeyboard is called.
        this.etSearch.requestFocusFromTouch();
        this.hideKeyboard();
    }
}
