package app.comparators;

import java.util.Comparator;

import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

/**
 * Ranks foods by the weight eaten, largest first.
 */
public class WeightComparator implements Comparator<DailyMicroModel> {
    @Override
    public int compare(DailyMicroModel first, DailyMicroModel second) {
        return Float.compare(second.getWeight(), first.getWeight());
    }
}
