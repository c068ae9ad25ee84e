/*
 * Screen for logging an amount of water against a date taken from the launching intent, with the
 * logic kept in AddWaterPresenter. The presenter is injected at the start of onCreate and attached
 * in every onResume, which rereads the intent and reloads the list. Buttons, the keyboard's Done
 * action and list clicks are forwarded to the presenter. The presenter answers through the
 * MainView methods: it fills the list, swaps the plus/minus icon, opens dialogs, popups and other
 * screens, or calls send to return the amount and close. A wave animation runs from onCreate until
 * onDestroy.
 */
package bridetec.ui.screens.food.addWater;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.base.SimpleBaseActivity;
import app.common2.SpotlightHelper;
import app.common2.TrainingImages;
import app.model.water.WaterChange;
import app.model.water.WaterModel;
import app.ui.view.MainView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.myViews.WaveAnimator;

import training.dialogs.ImageButtonsDialog;

import bridetec.ui.Xbb;
import bridetec.ui.homeScreenWidget.WaterAndKalWidget;
import bridetec.ui.myViews.WaveView;
import bridetec.ui.screens.alarms.AlarmsActivity;
import bridetec.ui.screens.food.addWater.recycler.AddWaterAdapter;
import bridetec.ui.screens.food.addWater.waterEditor.WaterEditorActivity;

public class AddWaterActivity extends SimpleBaseActivity implements MainView {
    /**
     * Package-private so AddWaterActivityInjector can assign it; it is null until the inject call
     * in onCreate.
     */
    AddWaterPresenter presenter;

    @BindView(R.id.tvWhatNew)
    TextView tvWhatNew;
    @BindView(R.id.ibControl)
    ImageButton ibControl;
    @BindView(R.id.etWaterValue)
    EditText etWaterValue;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private WaveAnimator waveAnimator;
    private AddWaterAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Returns RESULT_CANCELED with no data, so the caller gets no amount.
     */
    @OnClick(R.id.btnCancel)
    void onCancelClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btnAdd)
    void onAddClick() {
        // An empty or unparseable field arrives as 0; the presenter negates the value in subtract
        // mode, stores it and then calls send.
        presenter.addWaterValue(getEnteredValue());
    }

    @OnClick(R.id.btnAlarms)
    void onAlarmsClick() {
        presenter.onAlarmsClick();
    }

    @OnClick(R.id.ibControl)
    void onControlClick() {
        // The presenter flips between adding and subtracting and answers with setSignStatus to
        // swap the icon.
        presenter.toggleMode();
    }

    @OnClick({R.id.tvWhatNew})
    void onWhatNewClick() {
        // Only hides the banner; showQuickAddGuide reads this visibility, so hiding it lets the
        // quick-add guide appear on a later list update.
        tvWhatNew.setVisibility(View.GONE);
    }

    @Override
    public AddWaterPresenter getPresenter() {
        return presenter;
    }

    /*
                Lifecycle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Xbb.getInstance().getAppComponent().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_water);

        adapter = new AddWaterAdapter(presenter::onItemClick, presenter::onItemLongClick);
        // Reverse layout draws adapter position 0 at the bottom of the list.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Turns off change animations, so rows that are rebound in place do not crossfade.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }

        WaveView wave = findViewById(R.id.wave);
        wave.setWaveColors(resolveColor(R.color.dialog_add_water_wave_behind), resolveColor(R.color.dialog_add_water_wave_front));

        // Stopped in onDestroy.
        waveAnimator = new WaveAnimator(wave);
        waveAnimator.start();

        etWaterValue.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen resets to adding mode and reloads
        // the list for the intent's date.
        presenter.attachView(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        waveAnimator.stop();
    }

    /*
            Methods
     */
    private int getEnteredValue() {
        // Empty input gives 0 without reporting an error.
        if (etWaterValue.getText().toString().isEmpty()) {
            return 0;
        }
        int value = 0;
        // Text that is not a whole number, or is out of int range such as "99999999999", is
        // reported through onError and gives 0.
        try {
            value = Integer.parseInt(etWaterValue.getText().toString());
        } catch (NumberFormatException e) {
            Xbb.getInstance().onError(e);
        }

        return value;
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            presenter.addWaterValue(getEnteredValue());
        }
        // Does not consume the action, so the keyboard's default Done handling still runs after
        // the value is submitted.
        return false;
    }

    /*
            View methods
     */
    @Override
    public void showWaterGuide(View view) {
        // Uses the same preference key that the presenter sets in showGuideIfNeeded before calling
        // this method.
        SpotlightHelper.showSpotlight(this, view,
                getString(R.string.activity_waterEditor_guide_quickAdd_title),
                getString(R.string.activity_waterEditor_guide_quickAdd_desc),
                "PREF_GUIDE_WATER_4_9");
    }

    private void showQuickAddGuide() {
        // Null when row 0 is not laid out yet; showItems posts this call so that it runs after the
        // new items are laid out.
        View firstView = layoutManager.findViewByPosition(0);
        if (firstView == null) {
            return;
        }
        View left = firstView.findViewById(R.id.tvValueLeft);
        if (left == null) {
            return;
        }
        // The presenter skips the guide while the what's-new banner is visible.
        presenter.showGuideIfNeeded(left, tvWhatNew.getVisibility() == View.VISIBLE);
    }

    @Override
    public void send(int value) {
        WaterAndKalWidget.updateWidgetManually(this);
        // Refreshes the home-screen widget, then returns the given amount under "result" before
        // closing.
        setResult(RESULT_OK, new Intent().putExtra("result", value));
        finish();
    }

    @Override
    public void showMaxWaterDialog() {
        // commitAllowingStateLoss keeps the transaction from throwing after the state has been
        // saved, at the cost of the dialog possibly not being restored.
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstanceWithUrl(
                        getString(R.string.activity_addWater_dialog_limit_title),
                        getString(R.string.activity_addWater_dialog_limit_msg),
                        TrainingImages.randomPhotoUrl(),
                        R.color.lightBlue_200,
                        R.drawable.graphic_global_ico_waterdrop,
                        getString(R.string.activity_addWater_dialog_limit_neg),
                        getString(R.string.activity_addWater_dialog_limit_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                // Leads to the presenter opening the subscriptions screen;
                                // cancelling only logs.
                                presenter.onMaxDialogPositive();
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onMaxDialogNegative();
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void startWaterEditor() {
        // Opens the editor without EXTRA_ID, unlike startEditUserWaterActivity.
        startActivity(new Intent(this, WaterEditorActivity.class));
    }

    @Override
    public void toggleSoftKeyboard() {
        // The field gets focus before the keyboard shows.
        etWaterValue.requestFocus();
        super.toggleSoftKeyboard();
    }

    @Override
    public void showItems(ArrayList items) {
        adapter.setItems(items);
        // The guide is tried only when the first row holds a left-hand entry to point at.
        if (!items.isEmpty() && ((WaterChange) items.get(0)).getBefore() != null) {
            recyclerView.post(this::showQuickAddGuide);
        }
    }

    @Override
    public void showUserWaterPopupDialog(View view, WaterModel water) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.activity_add_water);

        // The water entry that was long-pressed is captured, so the chosen menu action applies to
        // that entry.
        popup.setOnMenuItemClickListener(item -> onItemMenuClick(water, item));

        popup.show();
    }

    private boolean onItemMenuClick(WaterModel water, MenuItem item) {
        // Menu items other than edit and delete do nothing.
        switch (item.getItemId()) {
            case R.id.editWater:
                presenter.editWater(water);
                break;
            case R.id.deleteWater:
                presenter.deleteWater(water);
                break;
        }

        return false;
    }

    @Override
    public void showSubEndDialog() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(ImageButtonsDialog.newInstanceWithUrl(
                        getString(R.string.activity_addWater_dialog_subEnd_title),
                        getString(R.string.activity_addWater_dialog_subEnd_msg),
                        TrainingImages.randomPhotoUrl(),
                        R.color.lightBlue_200,
                        R.drawable.graphic_global_ico_waterdrop,
                        getString(R.string.activity_addWater_dialog_subEnd_neg),
                        getString(R.string.activity_addWater_dialog_subEnd_pos),
                        new ImageButtonsDialog.ConfirmDialogListener() {
                            @Override
                            public void onConfirmed() {
                                presenter.onSubEndPositive();
                            }

                            @Override
                            public void onCanceled() {
                                presenter.onSubEndNegative();
                            }
                        }), "ImagedDialog")
                .commitAllowingStateLoss();
    }

    @Override
    public void startEditUserWaterActivity(WaterModel water) {
        // Passes the entry's id under EXTRA_ID.
        Intent intent = new Intent(this,
                WaterEditorActivity.class).putExtra("EXTRA_ID", water.getId());
        startActivity(intent);
    }

    @Override
    public void setWhatNewVisibility(boolean visible) {
        tvWhatNew.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSignStatus(boolean isAdding) {
        // A plus icon means entered amounts are added, and a minus icon means they are subtracted.
        ibControl.setImageResource(isAdding ? R.drawable.ic_add_white_24dp : R.drawable.ic_remove_white_24dp);
    }

    @Override
    public void startAlarmsActivity() {
        // Opens the alarms screen with TYPE set to 0.
        startActivity(new Intent(this, AlarmsActivity.class).putExtra("TYPE", 0));
    }
}
