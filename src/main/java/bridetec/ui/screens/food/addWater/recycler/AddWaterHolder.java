/*
 * Shows one WaterChange row as three panels: a left panel for the state before, a right panel for
 * the state after, and an add panel. The constructor sends taps on all three panels to the shared
 * click listener and long presses on the left and right panels to the long-click listener, each
 * with the row's adapter position at the moment of the tap. bind fills both sides from the model,
 * dims the panels when the change is marked, then chooses which panels show and rewrites the add
 * panel's horizontal constraints on the root layout to match.
 */
package bridetec.ui.screens.food.addWater.recycler;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.recycler.BaseViewHolder;
import app.model.water.WaterChange;
import app.model.water.WaterModel;
import app.ui.listeners.OnItemLongClickListener;
import app.ui.listeners.OnItemSelectedListener;

import butterknife.BindView;

import com.bridetec.lite.R;

public class AddWaterHolder extends BaseViewHolder {

    @BindView(R.id.tvNameLeft)
    TextView tvNameLeft;
    @BindView(R.id.tvValueLeft)
    TextView tvValueLeft;
    @BindView(R.id.tvAdditionalLeft)
    TextView tvAdditionalLeft;

    @BindView(R.id.tvNameRight)
    TextView tvNameRight;
    @BindView(R.id.tvValueRight)
    TextView tvValueRight;
    @BindView(R.id.tvAdditionalRight)
    TextView tvAdditionalRight;

    @BindView(R.id.tvAddPlus)
    TextView tvAddPlus;
    @BindView(R.id.tvAdd)
    TextView tvAdd;

    @BindView(R.id.clAdd)
    ConstraintLayout clAdd;
    @BindView(R.id.clLeft)
    ConstraintLayout clLeft;
    @BindView(R.id.clRight)
    ConstraintLayout clRight;
    @BindView(R.id.clRoot)
    ConstraintLayout clRoot;

    /**
     * The panel fields are dereferenced right after super(v), so they must already be bound by
     * then. The add panel gets no long-press handler.
     */
    AddWaterHolder(View v, OnItemSelectedListener clickListener, OnItemLongClickListener longClickListener) {
        super(v);

        clLeft.setOnClickListener(view -> onLeftClick(clickListener, view));
        clRight.setOnClickListener(view -> onRightClick(clickListener, view));
        clAdd.setOnClickListener(view -> onAddClick(clickListener, view));

        clLeft.setOnLongClickListener(view -> onLeftLongClick(longClickListener, view));
        clRight.setOnLongClickListener(view -> onRightLongClick(longClickListener, view));
    }

    private void onLeftClick(OnItemSelectedListener clickListener, View view) {
        // All three click handlers report the same way, so the listener can tell panels apart only
        // by the View passed. getAdapterPosition returns RecyclerView.NO_POSITION if the row is no
        // longer laid out.
        clickListener.onItemSelected(view, getAdapterPosition());
    }

    private void onRightClick(OnItemSelectedListener clickListener, View view) {
        clickListener.onItemSelected(view, getAdapterPosition());
    }

    private void onAddClick(OnItemSelectedListener clickListener, View view) {
        clickListener.onItemSelected(view, getAdapterPosition());
    }

    private boolean onLeftLongClick(OnItemLongClickListener longClickListener, View view) {
        return longClickListener.onItemLongClick(view, getAdapterPosition());
    }

    private boolean onRightLongClick(OnItemLongClickListener longClickListener, View view) {
        return longClickListener.onItemLongClick(view, getAdapterPosition());
    }

    /**
     * Stretches the add panel across the full root width by pinning both of its sides to the
     * parent with zero margin. This is used when neither side has data.
     */
    private void applyAddOnlyConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clRoot);
        constraintSet.connect(R.id.clAdd, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 0);
        constraintSet.connect(R.id.clAdd, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT, 0);
        constraintSet.applyTo(clRoot);
    }

    /**
     * Pins the add panel's left edge to the guideline and its right edge to the parent, so it
     * fills the place of the right panel beside the left one.
     */
    private void applyAddWithGuidelineConstraints() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(clRoot);
        constraintSet.connect(R.id.clAdd, ConstraintSet.LEFT, R.id.guideline, ConstraintSet.LEFT);
        constraintSet.connect(R.id.clAdd, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT);
        constraintSet.applyTo(clRoot);
    }

    /**
     * A null model returns without touching the texts, which keep whatever this holder showed
     * before.
     */
    private void bindLeftItem(WaterModel waterModel) {
        if (waterModel == null) {
            return;
        }

        tvNameLeft.setText(waterModel.getName());
        // The numeric value is turned into a string and inserted into the formatted resource text,
        // e.g. 250 becomes "250" inside dialog_add_water_userValue.
        tvValueLeft.setText(getFormattedString(R.string.dialog_add_water_userValue,
                String.valueOf(waterModel.getValue())));
        tvAdditionalLeft.setText(waterModel.formatAdditions(
                getString(R.string.activity_addWater_item_additional),
                getString(R.string.activity_addWater_item_additional_gram)));

        // INVISIBLE rather than GONE keeps the line's space, so the panel's layout does not shift
        // whether or not additions exist.
        tvAdditionalLeft.setVisibility(waterModel.hasAdditions() ? View.VISIBLE : View.INVISIBLE);
    }

    private void bindRightItem(WaterModel waterModel) {
        if (waterModel == null) {
            return;
        }

        tvNameRight.setText(waterModel.getName());
        tvValueRight.setText(getFormattedString(R.string.dialog_add_water_userValue,
                String.valueOf(waterModel.getValue())));
        tvAdditionalRight.setText(waterModel.formatAdditions(
                getString(R.string.activity_addWater_item_additional),
                getString(R.string.activity_addWater_item_additional_gram)));

        tvAdditionalRight.setVisibility(waterModel.hasAdditions() ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Every visual property is set on each call, because the same holder is rebound to other rows.
     * For example, isChanged() true sets alpha 0.2 on all three panels, and false resets them to
     * 1.
     */
    public void bind(WaterChange model) {
        bindLeftItem(model.getBefore());
        bindRightItem(model.getAfter());

        // Alphas
        clLeft.setAlpha(model.isChanged() ? 0.2F : 1F);
        clRight.setAlpha(model.isChanged() ? 0.2F : 1F);
        clAdd.setAlpha(model.isChanged() ? 0.2F : 1F);

        // Visibilities
        if (model.getBefore() == null && model.getAfter() == null) {
            // Neither side exists, so only the add panel shows, widened to the full row.
            clLeft.setVisibility(View.INVISIBLE);
            clRight.setVisibility(View.INVISIBLE);
            clAdd.setVisibility(View.VISIBLE);

            applyAddOnlyConstraints();
        } else if (model.getAfter() == null) {
            // Only the before state exists, so the left panel shows with the add panel next to it
            // where the right panel would be.
            clLeft.setVisibility(View.VISIBLE);
            clRight.setVisibility(View.INVISIBLE);
            clAdd.setVisibility(View.VISIBLE);

            applyAddWithGuidelineConstraints();
        } else {
            // Here the after state exists and the add panel is hidden, so its constraints stay as
            // the last bind left them.
            clLeft.setVisibility(View.VISIBLE);
            clRight.setVisibility(View.VISIBLE);
            clAdd.setVisibility(View.INVISIBLE);
        }
    }
}
