/*
 * Shows a ranked list of food entries for a date range, sorted by the nutrient chosen by type.
 * newInstance puts the range and type into arguments. onCreateView reads them and starts
 * LoadMicroTask on the thread pool. The task fetches the models off the main thread, then on the
 * main thread copies them into micros, sorts them with a comparator chosen by type and calls
 * populateList. That method builds one row per entry and highlights the column matching type. The
 * outer fragment's dateFrom, dateEnd, type and micros are shared with the task, so the arguments
 * must be read before the task starts.
 */
package app.dailystats;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;
import app.common2.AppUtils;
import app.common2.FontLoader;
import app.comparators.CarbsComparator;
import app.comparators.FatComparator;
import app.comparators.KcalComparator;
import app.comparators.ProteinComparator;
import app.comparators.WeightComparator;

import com.bridetec.lite.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import bridetec.ui.Xbb;
import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

public class DailyMicroFragment extends BaseFragment {

    /**
     * Argument keys, also used when saving state.
     */
    private static final String ARG_DATE_FROM = "ARG_DATE_FROM";
    private static final String ARG_DATE_END = "ARG_DATE_END";
    private static final String ARG_TYPE = "ARG_TYPE";

    private class LoadMicroTask extends AsyncTask<Void, Void, Void> {

        /**
         * Filled on the background thread and read only in onPostExecute, after doInBackground has
         * returned.
         */
        ArrayList<DailyMicroModel> items = new ArrayList<DailyMicroModel>();

        @Override
        protected Void doInBackground(Void... params) {
            items.addAll(Xbb.getInstance().getDataComponent().getDailyMicroModels(dateFrom, dateEnd));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The fragment may have been detached while loading, and then there is no context to
            // inflate or color rows with.
            if (getContext() == null) {
                return;
            }
            // An empty result leaves micros and the rows already shown unchanged.
            if (items.size() > 0) {
                micros.clear();
                for (DailyMicroModel _r: items) {
                    // Each model goes through the copy constructor, so micros holds its own
                    // instances rather than the ones returned by the data component.
                    micros.add(new DailyMicroModel(_r));
                }
                Comparator comparator;
                // Case 4 sits after default but still matches 4, because a switch picks a case by
                // its label and not by its position; every other value than 0 to 4 sorts by kcal.
                switch (type){
                    case 0: //prot
                        comparator = new ProteinComparator();
                        break;
                    case 1: //fat
                        comparator = new FatComparator();
                        break;
                    case 2: //carbs
                        comparator = new CarbsComparator();
                        break;
                    case 3: //kcal
                    default:
                        comparator = new KcalComparator();
                        break;
                    case 4: //weight
                        comparator = new WeightComparator();
                        break;
                }
                Collections.sort(micros, comparator);
                // Uses getView() because the task has no direct reference to the root built in
                // onCreateView.
                populateList(LayoutInflater.from(getContext()), getView());
            }

        }
    }

    private Calendar dateFrom;
    private Calendar dateEnd;

    private ArrayList<DailyMicroModel> micros = new ArrayList<>();
    private int type = 0;

    public DailyMicroFragment() {
        // Required empty public constructor
    }

    private void populateList(LayoutInflater inflater, View root) {
        // Called from the task's callback, so it stops if the view or context is already gone.
        if (inflater == null || root == null || getContext() == null) {
            return;
        }
        LinearLayout container = (LinearLayout) root.findViewById(R.id.llContainer);
        // Clears the old rows so a reload replaces the list instead of adding to it.
        container.removeAllViews();
        for (int i = 0; i < micros.size(); i++) {
            // Nutrient values are per 100 units of weight and are scaled by the entry's weight, so
            // protein 20 at weight 150 shows 30. The column whose type matches is colored with the
            // normal value color and the others with the faded one, so type 0 highlights protein
            // and type 4 highlights weight.
            View v = inflater.inflate(R.layout.daily_micro_elements_item, container, false);
            ((TextView)v.findViewById(R.id.tvPosition)).setText(String.valueOf((i+1) + ". "));
            ((TextView)v.findViewById(R.id.tvName)).setText(String.valueOf(micros.get(i).getName()));
            ((TextView)v.findViewById(R.id.tvWeight)).setText(String.valueOf(Math.round(micros.get(i).getWeight())));
            ((TextView)v.findViewById(R.id.tvProt)).setText(String.valueOf(Math.round(micros.get(i).getProtein() * (micros.get(i).getWeight() / 100f))));
            ((TextView)v.findViewById(R.id.tvFat)).setText(String.valueOf(Math.round(micros.get(i).getFat() * (micros.get(i).getWeight() / 100f))));
            ((TextView)v.findViewById(R.id.tvKCal)).setText(String.valueOf(Math.round(micros.get(i).getKcal() * (micros.get(i).getWeight() / 100f))));
            ((TextView)v.findViewById(R.id.tvCarbs)).setText(String.valueOf(Math.round(micros.get(i).getCarbs() * (micros.get(i).getWeight() / 100f))));

            ((TextView)v.findViewById(R.id.tvPosition)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Regular.ttf"));
            ((TextView)v.findViewById(R.id.tvName)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Regular.ttf"));
            ((TextView)v.findViewById(R.id.tvWeight)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Medium.ttf"));
            ((TextView)v.findViewById(R.id.tvProt)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Medium.ttf"));
            ((TextView)v.findViewById(R.id.tvFat)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Medium.ttf"));
            ((TextView)v.findViewById(R.id.tvKCal)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Medium.ttf"));
            ((TextView)v.findViewById(R.id.tvCarbs)).setTypeface(FontLoader.getTypeface(getContext(),"Roboto-Medium.ttf"));

            ((TextView)v.findViewById(R.id.tvProt)).setTextColor(getResources().getColor(type == 0 ? R.color.daily_micro_elements_item_values : R.color.daily_micro_elements_item_values_hided));
            ((TextView)v.findViewById(R.id.tvFat)).setTextColor(getResources().getColor(type == 1 ? R.color.daily_micro_elements_item_values : R.color.daily_micro_elements_item_values_hided));
            ((TextView)v.findViewById(R.id.tvKCal)).setTextColor(getResources().getColor(type == 3 ? R.color.daily_micro_elements_item_values : R.color.daily_micro_elements_item_values_hided));
            ((TextView)v.findViewById(R.id.tvCarbs)).setTextColor(getResources().getColor(type == 2 ? R.color.daily_micro_elements_item_values : R.color.daily_micro_elements_item_values_hided));
            ((TextView)v.findViewById(R.id.tvWeight)).setTextColor(getResources().getColor(type == 4 ? R.color.daily_micro_elements_item_values : R.color.daily_micro_elements_item_values_hided));

            container.addView(v);
        }
        // Sizes the container at 24dp per row, so 5 entries give 120dp converted to pixels.
        float height = AppUtils.dpToPx(getContext(), 24 * micros.size());
        // The cast requires the container's layout params to be ViewPager.LayoutParams.
        ViewPager.LayoutParams lp = (ViewPager.LayoutParams) container.getLayoutParams();
        lp.height = (int)height;
        container.setLayoutParams(lp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.daily_micro_elements, container, false);
        if (getArguments() != null) {
            dateFrom = (Calendar) getArguments().getSerializable(ARG_DATE_FROM);
            dateEnd = (Calendar) getArguments().getSerializable(ARG_DATE_END);
            type = getArguments().getInt(ARG_TYPE);
        }

        // Starts a new load on each view creation, so every rebuilt view fetches its data again.
        new LoadMicroTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys as the arguments.
        outState.putInt(ARG_TYPE, type);
        outState.putSerializable(ARG_DATE_FROM, dateFrom);
        outState.putSerializable(ARG_DATE_END, dateEnd);
        super.onSaveInstanceState(outState);
    }

    public static DailyMicroFragment newInstance(int type, Calendar fDate, Calendar eDate) {
        DailyMicroFragment fragment = new DailyMicroFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE_FROM, fDate);
        args.putSerializable(ARG_DATE_END, eDate);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

}
