/*
 * Expandable list adapter that shows exercise groups as headers and their trainings as child rows.
 * Each child row is rebuilt on every bind: one nested view per exercise, one line per measure
 * inside it, and a delimiter between exercises, with a highlighted background when the training is
 * selected. Tapping a child toggles isSelected on the Training in groups. When groups has been
 * replaced through setGroups, the same toggle is also applied to the first training in
 * filteredGroups with a matching exerciseNumber. After every change, refresh() asks the list to
 * redraw, so the backgrounds follow the flags.
 */
package app.training2;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common2.AppLog;
import app.common2.AppUtils;
import app.exercise.groups.Exercise;
import app.exercise.groups.ExerciseGroup;
import app.exercise.groups.ExerciseMeasure;
import app.exercise.groups.Training;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class ExpandableTrainingAdapter extends BaseExpandableListAdapter {

    /**
     * FIELDS
     */
    private ArrayList groups;
    /**
     * Starts as the same list object as groups; the click handler compares references to decide
     * whether a toggle also has to be copied into this list.
     */
    private ArrayList filteredGroups;
    private LayoutInflater inflater;
    private float scale;
    private Typeface boldTypeface;
    private Typeface typeface;
    private int padding = 8;
    /**
     * These four labels are passed to ExerciseMeasure.formatLabel for every measure line, so
     * measures can show localized timer, stopwatch and second text.
     */
    private String timerLabel = "";
    private String stopWatchLabel = "";
    private String secondLabel = "";
    private String secondShortLabel = "";

    /**
     * METHODS
     */
    public ExpandableTrainingAdapter(Context context, ArrayList groups, Typeface boldTypeface, Typeface typeface) {
        this.timerLabel = context.getResources().getString(R.string.global_timer);
        this.stopWatchLabel = context.getResources().getString(R.string.global_stopWatch);
        this.secondLabel = context.getResources().getString(R.string.global_secondLong);
        this.secondShortLabel = context.getResources().getString(R.string.global_secondShort);

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.boldTypeface = boldTypeface;
        this.typeface = typeface;
        float v = context.getResources().getDisplayMetrics().density;
        this.padding = (int) ((this.padding * v) + 0.5f);
        this.groups = groups;
        // Both fields point at one list at first, so clicks toggle only once and skip the copying
        // until setGroups supplies a different list.
        this.filteredGroups = groups;
        this.scale = AppUtils.getFontScale(context);
    }

    /**
     * notifyDataSetChanged makes the list call getGroupView and getChildView again, which redraws
     * the expand icons and the selection backgrounds.
     */
    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Only groups is replaced here. filteredGroups keeps the earlier list, so later toggles are
     * copied into it by exerciseNumber.
     */
    public void setGroups(ArrayList groups) {
        this.groups = groups;
        this.refresh();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Entries of each group's exercises list are Training objects; getChildView and the click
        // handler cast them to Training.
        return ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh row hides its overflow icon once. A recycled row has its container emptied
        // instead, because the exercise views are rebuilt below, and without this they would pile
        // up on top of the previous row's views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_a, parent, false);
            convertView.findViewById(R.id.ivOverFlow).setVisibility(View.GONE);
        } else {
            ((LinearLayout) convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout_container)).removeAllViewsInLayout();
        }
        // A selected training gets the orange selector; otherwise rows alternate by position, so
        // child 1 uses the grey selector and child 0 or 2 uses the inverted one.
        convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout).setBackgroundResource(
                ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).isSelected
                        ? R.drawable.selector_from_200_orange_to_transparent
                        : childPosition % 2 == 1 ? R.drawable.global_selector_btn_grey_v2 : R.drawable.global_selector_btn_grey_v2_invert);
        // The row stays long-clickable alongside the click listener set at the end.
        convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout).setLongClickable(true);

        // Builds one part_b view per exercise in the training, then fills it with one part_c line
        // per measure.
        for (int i = 0; i < ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).exercises.size(); i++) {

            // EXERCISE NAME
            View exerciseView = inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_b, null);

            TextView textView = (TextView) exerciseView.findViewById(R.id.activity_exerciseone_elistview_child_part_b_textview_exerciseName);
            textView.setText((((Exercise) ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).name));
            textView.setTypeface(this.typeface);

            for (int j = 0; j < ((Exercise) ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).measures.size(); j++) {

                // MEASURE
                View measureView = inflater.inflate(R.layout.activity_exerciseone_elistview_child_part_c, null);

                TextView measureTextView = (TextView) measureView.findViewById(R.id.activity_exerciseone_elistview_child_part_c_textview_measure);
                // Each measure line uses the bold typeface, while the exercise name above it uses
                // the regular one.
                measureTextView.setText((((ExerciseMeasure) ((Exercise) ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).exercises.get(i)).measures.get(j)).formatLabel(this.timerLabel, this.stopWatchLabel, this.secondLabel, this.secondShortLabel)));
                measureTextView.setTypeface(this.boldTypeface);

                ((LinearLayout) exerciseView.findViewById(R.id.activity_exerciseone_elistview_child_part_b_linearlayout_container)).addView(measureView);
            }
            ((LinearLayout) convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout_container)).addView(exerciseView);

            // DELIMITER
            if ((i + 1) < ((Training) ((ExerciseGroup) this.groups.get(groupPosition)).exercises.get(childPosition)).exercises.size()) {
                // A delimiter is added only between exercises, so a training with 3 exercises gets
                // 2 delimiters and a single exercise gets none.
                View delimiterView = inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_d, null);
                ((LinearLayout) convertView.findViewById(R.id.activity_exerciseone_elistview_child_part_a_linearlayout_container)).addView(delimiterView);
            }
        }

        // A new listener is attached on each bind because a recycled view may now show another
        // position, and the old listener would report stale indices.
        convertView.setOnClickListener(new ChildClickListener(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child counts and positions come from groups, never from filteredGroups.
        return ((ExerciseGroup) this.groups.get(groupPosition)).exercises.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group typeface and the hidden overflow icon are set only on first inflate, because
        // recycled views keep them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_exerciseone_elistview_group, parent, false);
            ((TextView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_textview_groupName)).setTypeface(this.typeface);
            convertView.findViewById(R.id.ivOverFlow).setVisibility(View.GONE);
        }
        // The icon is set on every call because a recycled header may come from a group in the
        // other state.
        if (isExpanded) {
            ((ImageView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_imageview_groupState)).setImageResource(R.drawable.graphic_global_ico_collapse);
        } else {
            ((ImageView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_imageview_groupState)).setImageResource(R.drawable.graphic_global_ico_expan);

        }
        ((TextView) convertView.findViewById(R.id.activity_exerciseone_elistview_group_textview_groupName)).setText(((ExerciseGroup) this.groups.get(groupPosition)).name);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * INNER CLASSES
     */
    class ChildClickListener implements View.OnClickListener {

        /**
         * Stay at -1 only until the constructor stores the row's group and child positions.
         */
        private int groupIndex = -1;
        private int childIndex = -1;

        public ChildClickListener(int groupPosition, int childPosition) {
            this.groupIndex = groupPosition;
            this.childIndex = childPosition;
        }

        @Override
        public void onClick(View view) {
            AppLog.trace("TRAINING", "onClick(), group: " + this.groupIndex + ", child: " + this.childIndex);
            // exerciseNumber is read before toggling, because it is the key used to find the matching
            // training in filteredGroups.
            int exerciseNumber = ((Training) ((ExerciseGroup) groups.get(this.groupIndex)).exercises.get(this.childIndex)).exerciseNumber;
            // A selected training is deselected only when isEnabled is true, so a selected but
            // disabled training stays selected; an unselected training is always selected.
            if (((Training) ((ExerciseGroup) groups.get(this.groupIndex)).exercises.get(this.childIndex)).isSelected) {
                if (((Training) ((ExerciseGroup) groups.get(this.groupIndex)).exercises.get(this.childIndex)).isEnabled) {
                    ((Training) ((ExerciseGroup) groups.get(this.groupIndex)).exercises.get(this.childIndex)).isSelected = false;
                }
            } else {
                ((Training) ((ExerciseGroup) groups.get(this.groupIndex)).exercises.get(this.childIndex)).isSelected = true;
            }
            // This is a reference comparison: when both fields hold the same list, the toggle
            // above has already changed the shared object, and skipping this block avoids toggling
            // it a second time.
            if (groups != filteredGroups) {
                boolean exterior_loop = false;

                // Linear search across every group and training, which stops at the first match or
                // after all entries are checked.
                for (int i = 0; i < filteredGroups.size(); i++) {
                    for (int j = 0; j < ((ExerciseGroup) filteredGroups.get(i)).exercises.size(); j++) {

                        // Only the first training with the same exerciseNumber is toggled, using the
                        // same enabled rule. The flag then ends both loops.
                        if (((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).exerciseNumber == exerciseNumber) {
                            if (((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).isSelected) {
                                if (((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).isEnabled) {
                                    ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).isSelected = false;
                                }
                            } else {
                                ((Training) ((ExerciseGroup) filteredGroups.get(i)).exercises.get(j)).isSelected = true;
                            }

                            exterior_loop = true;
                            break;
                        }
                    }

                    if (exterior_loop) {
                        break;
                    }
                }
            }
            // Redraws the list so the new selection background appears.
            refresh();
        }
    }
}
