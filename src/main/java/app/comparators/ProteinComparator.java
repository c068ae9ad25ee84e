package app.comparators;

import java.util.Comparator;

import bridetec.ui.screens.food.dailyStatistic.tabsFragment.DailyMicroModel;

/**
 * Ranks foods by the protein eaten (per-100 value scaled by the eaten weight), largest first.
 */
public class ProteinComparator implements Comparator<DailyMicroModel> {
    @Override
    public int compare(DailyMicroModel first, DailyMicroModel second) {
        return Float.compare(second.getProteinByWeight(), first.getProteinByWeight());
    }
}
