/*
 * RecyclerView adapter that lists ExerciseItem entries while a training is being built. Each row
 * shows the item's joined name and its sub-item count, or a lowercase "not defined" text when it
 * has no sub-items. Holders take their views, fonts and sizes once when created, and bind() then
 * fills the text for a position and records that position. A tap on the row's overflow view
 * reports the view and that stored position to the OnItemClickListener, if one was given.
 */
package app.training2;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common2.AppUtils;
import app.storage2.AppTypefaces;
import app.ui.listeners.OnItemClickListener;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class CreateTrainingAdapter extends RecyclerView.Adapter {

    /**
     * FIELDS
     */
    private LayoutInflater inflater;
    /**
     * Raw list whose entries are cast to ExerciseItem in bind, so it must hold only ExerciseItem
     * objects.
     */
    private ArrayList items;
    private String undefinedText = "";
    private Typeface typeface;
    private float scale;
    /**
     * May be null, and then overflow clicks are ignored.
     */
    private OnItemClickListener listener;

    /**
     * METHODS
     */
    public CreateTrainingAdapter(Context context, ArrayList items, Typeface typeface, OnItemClickListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Lowercased once here and passed to getSummary for rows that have no sub-items.
        this.undefinedText = context.getResources().getString(R.string.global_notDefined).toLowerCase();
        this.typeface = typeface;
        this.items = items;
        this.scale = AppUtils.getFontScale(context);
        this.scale = 1;
        this.listener = listener;
    }

    @Override
    public CreateTrainingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        return new CreateTrainingViewHolder(inflater.inflate(R.layout.activity_trainingtwoactivity_createtraining_listitem, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Public entry point for binding, which onBindViewHolder uses after casting the generic
     * holder.
     */
    public void bindHolder(CreateTrainingViewHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((CreateTrainingViewHolder) holder, position);
    }

    /**
     * INNER CLASSES
     */
    class CreateTrainingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView exerciseNameView;
        private TextView approachCountView;
        private TextView approachCountValueView;
        /**
         * Position set by the most recent bind; because holders are reused, this is what makes
         * clicks report the row currently shown.
         */
        private int position;

        public CreateTrainingViewHolder(View v) {
            super(v);
            findViews(v);
        }

        private void bind(int position) {
            this.position = position;
            // For example names ["Squat", "Press"] show as "Squat\Press", and three sub-items show
            // as "3".
            exerciseNameView.setText(((ExerciseItem) items.get(position)).getName());
            approachCountValueView.setText(((ExerciseItem) items.get(position)).getSummary(undefinedText));
        }

        private void findViews(View v) {
            exerciseNameView = (TextView) v.findViewById(R.id.activity_trainingtwoactivity_createtraining_listitem_textview_exerciseName);
            approachCountView = (TextView) v.findViewById(R.id.activity_trainingtwoactivity_createtraining_listitem_textview_approachCount);
            approachCountValueView = (TextView) v.findViewById(R.id.activity_trainingtwoactivity_createtraining_listitem_textview_approachCountValue);

            // The exercise name always uses the bold font loaded from assets, while the two count
            // views use the typeface passed to the constructor.
            this.exerciseNameView.setTypeface(AppTypefaces.getTypeface(exerciseNameView.getContext(), "pt_sans_narrow_bold.ttf"));
            // Sizes are multiplied once per holder, here in findViews, not in bind, so reused
            // holders keep a stable size.
            this.exerciseNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, exerciseNameView.getTextSize() * scale);

            this.approachCountView.setTypeface(typeface);
            this.approachCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX, approachCountView.getTextSize() * scale);

            this.approachCountValueView.setTypeface(typeface);
            this.approachCountValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, approachCountValueView.getTextSize() * scale);

            // find actions
            v.findViewById(R.id.overFlow).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position recorded by the last bind.
            if (listener != null) {
                listener.onItemClick2(v, position);
            }
        }
    }
}
