/*
 * Lists training items as rows showing a name and a done/total count, highlighting the row at
 * selectedPosition. Each ExerciseHolder finds and styles its views once when created, then bind
 * fills them from the TrainingItem at a position. Tapping a row reports the adapter position to
 * the OnItemSelectedListener, while the overflow icon opens a popup menu whose choice goes to the
 * OnRangeChangedListener with the position stored at the last bind. Either listener may be null,
 * in which case that event is dropped.
 */
package bridetec.ui.screens.starttraining;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppUtils;
import app.common2.FontLoader;
import app.training.TrainingItem;
import app.ui.listeners.OnItemSelectedListener;
import app.ui.listeners.OnRangeChangedListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

/**
 * Адаптер для отображения списка подходов в виде:
 * <Имя упражнения>   <Количество сделаных подходов> /   <количество подходов>
 * (Бег на беговой дорожке)             (2/3)
 */
public class StartTrainingAdapter extends RecyclerView.Adapter {

    /**
     * Holds TrainingItem objects; bind casts each element, so any other type fails when its row is
     * bound.
     */
    private ArrayList items;
    private int selectedPosition;
    private OnRangeChangedListener actionListener;
    private OnItemSelectedListener clickListener;
    private LayoutInflater inflater;
    private Typeface regular;
    private Typeface medium;
    private float density;

    StartTrainingAdapter(Context context, ArrayList items,
                         int selectedPosition,
                         OnRangeChangedListener actionListener,
                         OnItemSelectedListener clickListener) {


        inflater =
                (LayoutInflater) context.getSystemService(Context.
                        LAYOUT_INFLATER_SERVICE);

        this.regular = FontLoader.load(context, "Roboto-Regular.ttf");
        this.medium = FontLoader.load(context, "Roboto-Medium.ttf");
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.actionListener = actionListener;
        this.density = AppUtils.getFontScale(context);
        // This replaces the font scale read just above, so the multiplications in findViews leave
        // text sizes as inflated.
        this.density = 1.0f;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Redraws every row so both the old and the new selection backgrounds update.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public class ExerciseHolder extends RecyclerView.ViewHolder implements View.OnClickListener, PopupMenu.OnMenuItemClickListener {

        /**
         * Position of the last bind, used by the menu callback; row taps use getAdapterPosition
         * instead.
         */
        int position;
        LinearLayout itemLayout;
        TextView exerciseName;
        TextView approachesCount;
        ImageView overflowButton;
        PopupMenu popupMenu;

        public ExerciseHolder(View view) {
            super(view);

            findViews(view);
        }

        public void bind(int position) {
            this.position = position;
            // Only the selected position gets the orange background; every other row is reset to
            // transparent, which matters when a recycled holder was previously the selected one.
            itemLayout.setBackgroundResource(selectedPosition == position ? R.color.orange_300 : android.R.color.transparent);

            exerciseName.setText(((TrainingItem)items.get(position)).getGroupNamesText());
            // Shows done over total; for example, 2 done out of 3 set groups reads 2/3.
            approachesCount.setText(   ((TrainingItem)items.get(position)).getDoneCountText()+"/"+
            (((TrainingItem)items.get(position)).setGroups.size()));
        }

        public void findViews(View view) {
            itemLayout = (LinearLayout) view.findViewById(R.id.start_training_start_listview_item_linearlayout);
            view.findViewById(R.id.llRoot).setOnClickListener(this);

            exerciseName = (TextView) view.findViewById(R.id.start_training_start_listview_item_textview_exerciseName);
            exerciseName.setTypeface(regular);
            // Scaling multiplies the inflated pixel size and runs once per holder, because
            // findViews is only called from the constructor.
            exerciseName.setTextSize(TypedValue.COMPLEX_UNIT_PX, exerciseName.getTextSize() * density);

            approachesCount = (TextView) view.findViewById(R.id.start_training_start_listview_item_textview_finished_approachesCount);
            approachesCount.setTypeface(medium);
            approachesCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, approachesCount.getTextSize() * density);

            overflowButton = (ImageView) view.findViewById(R.id.ivOverFlow);
            overflowButton.setOnClickListener(this);

            // One popup per holder, anchored to its overflow icon and reused across rebinds.
            popupMenu = new PopupMenu(view.getContext(), overflowButton);
            popupMenu.inflate(R.menu.start_training_listitem_actions);
            popupMenu.setOnMenuItemClickListener(this);

            view.setTag(this);
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.ivOverFlow:
                    popupMenu.show();
                    break;
                case R.id.llRoot:
                    if (clickListener != null)
                        clickListener.onItemSelected(v, getAdapterPosition());
                    break;
            }
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            if (actionListener != null) {
                // Passes the row position and the chosen menu item id; returning true marks the
                // click as consumed, false leaves it to the menu.
                actionListener.onRangeChanged(position, item.getItemId());
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Changes the selection without notifying, so rows already on screen keep their old background
     * until they are rebound.
     */
    public void setSelectionSilently(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void bindHolder(ExerciseHolder holder, int position){
        holder.bind(position);
    }

    @Override
    public ExerciseHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates from the parent's context rather than the inflater field, with attachToRoot
        // false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.start_training_start_listview_item, parent, false);
        return new ExerciseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ExerciseHolder) holder, position);
    }
}
