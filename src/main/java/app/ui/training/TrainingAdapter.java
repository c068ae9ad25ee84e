/*
 * Feeds a ListView with exercise groups, one row per group, and builds each row from nested
 * layouts. getView fills the row container with one block per exercise, holding its name, approach
 * count and muscle groups. It adds one line per measure inside that block and puts a separator
 * between blocks. Localized labels are read once in the constructor and handed to Exercise and
 * ExerciseMeasure when they format text.
 */
package app.ui.training;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bridetec.lite.R;

import java.util.ArrayList;

public class TrainingAdapter extends BaseAdapter {
    /**
     * A raw list whose elements are cast to ExerciseGroup in getView; it is the caller's own list
     * object, not a copy.
     */
    private ArrayList items;

    // Объект для создания view
    private LayoutInflater inflater;

    private String approachesLabel;
    private String muscleGroupLabel;
    private String muscleGroupsLabel;
    private String notDefinedLabel;

    private String timerLabel;
    private String stopWatchLabel;
    private String secondLongLabel;
    private String secondShortLabel;

    // Шрифт
    private Typeface typeface;

    // Конструктор
    public TrainingAdapter(
            Context context,
            ArrayList exerciseGroups,
            int width,
            int height,
            Typeface typeface
    ) {
        // Получаем inflater
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Получаем локализованную строку
        approachesLabel = context.getResources()
                .getString(R.string.global_approaches);

        // These are singular and plural labels; getView picks the plural one only when an exercise
        // has more than one muscle group.
        muscleGroupLabel = context.getResources()
                .getString(R.string.activity_trainingthreeactivity_selectedtraining_listitem_part_b_textview_muscleGroup);
        muscleGroupsLabel = context.getResources()
                .getString(R.string.activity_trainingthreeactivity_selectedtraining_listitem_part_b_textview_muscleGroups);

        // Shown in place of the approach count when the count is not above zero.
        notDefinedLabel = context.getResources()
                .getString(R.string.global_notDefined);

        // Passed to ExerciseMeasure.formatValue for stopwatch and timer measures.
        timerLabel = context.getResources()
                .getString(R.string.global_timer);
        stopWatchLabel = context.getResources()
                .getString(R.string.global_stopWatch);

        secondLongLabel = context.getResources()
                .getString(R.string.global_secondLong);
        secondShortLabel = context.getResources()
                .getString(R.string.global_secondShort);

        // Передаем значения в поля
        this.typeface = typeface;
        this.items = exerciseGroups;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id.
        return i;
    }

    // Заполняем ListView
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row still holds the exercise blocks of the group it showed before, so its
        // container is emptied first; without this, blocks would pile up on every reuse.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_a, viewGroup, false);
        } else {
            ((LinearLayout) view.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_a_linearlayout_container)).removeAllViewsInLayout();
        }

        // Each exercise gets a freshly inflated block without a parent; blocks are not recycled,
        // so the whole content of a group is rebuilt on every call.
        for (int j = 0; j < ((ExerciseGroup) items.get(i)).exercises.size(); j++) {
            @SuppressLint("ViewHolder") View part_b = inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_b, null);

            //Вставляем в поле значение имени упражнения
            TextView exerciseName = part_b.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_b_textview_exerciseName);
            exerciseName.setText(((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).name);
            // Шрифт
            exerciseName.setTypeface(this.typeface);

            TextView approachCount = part_b.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_b_textview_approachCount);
            approachCount.setText(approachesLabel);
            // The count is appended in bold after the label, giving for example the label followed
            // by 4, or the not-defined text when the count is 0 or -1.
            approachCount.append(Html.fromHtml(" <b>" + ((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).countOr(notDefinedLabel) + "</b>"));
            // Шрифт
            approachCount.setTypeface(this.typeface);
            TextView muscleGroups = part_b.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_b_textview_muscleGroups);
            // Both branches append the joined names. Zero or one group uses the singular label, so
            // an empty list shows that label with an empty bold part.
            if (((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).muscleGroups.size() > 1) {
                muscleGroups.setText(muscleGroupsLabel);
                muscleGroups.append(Html.fromHtml(": <b>" + ((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).joinMuscleGroups() + "</b>"));
            } else {
                muscleGroups.setText(muscleGroupLabel);
                muscleGroups.append(Html.fromHtml(": <b>" + ((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).joinMuscleGroups() + "</b>"));
            }
            // Шрифт
            muscleGroups.setTypeface(this.typeface);

            // Each measure becomes one line added to this exercise's own container, in list order.
            for (int k = 0; k < ((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).measures.size(); k++) {
                View part_c = inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_c, null);

                // Вставляем в поле значение
                TextView measure = part_c.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_c_textview_measure);
                measure.setText(((ExerciseMeasure) ((Exercise) ((ExerciseGroup) items.get(i)).exercises.get(j)).measures.get(k)).formatValue(timerLabel, stopWatchLabel, secondLongLabel, secondShortLabel));
                // Шрифт
                measure.setTypeface(this.typeface);

                // Размечаем
                LinearLayout ll = part_b.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_b_linearlayout_container);
                ll.addView(part_c);
            }

            // Рердеримся
            LinearLayout linearLayout = view.findViewById(R.id.activity_trainingthreeactivity_selectedtraining_listitem_part_a_linearlayout_container);
            linearLayout.addView(part_b);

            // Есть еще уирражнения?
            if (j + 1 < ((ExerciseGroup) items.get(i)).exercises.size()) {
                // A separator follows every block but the last, so three exercises give block,
                // separator, block, separator, block.
                @SuppressLint("ViewHolder") View part_d = inflater.inflate(R.layout.activity_trainingthreeactivity_selectedtraining_listitem_part_d, null);
                // Рисуем разделитель
                linearLayout.addView(part_d);
            }
        }

        return view;
    }
}
