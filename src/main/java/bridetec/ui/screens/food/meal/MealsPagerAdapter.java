/*
 * Pages through days for the meals screen: each pager position maps to one calendar day. getItem
 * builds a MainFoodItemFragment for that day, giving it the shared listeners, the current top
 * offset and the date arguments. Built fragments are remembered by day key through weak
 * references, so findFragment can look up a live page by date and setTopOffset can push a new
 * offset into pages that already exist.
 */
package bridetec.ui.screens.food.meal;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.common2.DateTimeUtils;

import app.ui.ads.AdBannerController;

import app.ui.listeners.OnDismissListener;
import app.ui.listeners.ScrollVisibilityListener;

import app.listener.NutritionUpdateListener;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import bridetec.ui.screens.food.meal.mealDay.MainFoodItemFragment;

public class MealsPagerAdapter extends FragmentStatePagerAdapter {
    private OnDismissListener parentListener;
    private ScrollVisibilityListener scrollListener;
    private NutritionUpdateListener nutritionListener;
    private AdBannerController.AdPresenter adPresenter;

    /**
     * Maps a day key in millis (a boxed Long) to a WeakReference to that day's fragment; once a
     * fragment is collected, lookups return null.
     */
    private HashMap fragmentCache = new HashMap();
    private int topOffset = 0;

    MealsPagerAdapter(FragmentManager fm, OnDismissListener parentListener, ScrollVisibilityListener scrollListener, NutritionUpdateListener nutritionListener,
                      AdBannerController.AdPresenter adPresenter){
        super(fm);

        this.parentListener = parentListener;
        this.scrollListener = scrollListener;
        this.nutritionListener = nutritionListener;
        this.adPresenter = adPresenter;
    }

    @Override
    public int getCount() {
        // Positions 0 to 9999 around page 5000 give day offsets from -5000 to +4999.
        return 10000;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // every visible day is rebuilt through getItem.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // page 5000 is today, every page is one day away from its neighbours
        Calendar selectedDate = Calendar.getInstance();
        // Example: position 5003 gives today plus three days, and position 4998 gives two days
        // ago; the truncated result supplies both the cache key and the arguments.
        selectedDate.add(Calendar.DAY_OF_MONTH, position - 5000);
        selectedDate = DateTimeUtils.truncateToDay(selectedDate);

        if(fragmentCache.containsKey(selectedDate.getTimeInMillis())) {
            f = (MainFoodItemFragment) ((WeakReference) fragmentCache.get(selectedDate.getTimeInMillis())).get();
        }
        // This branch runs when the day was never built or its fragment was collected; the new
        // fragment replaces the stale entry under the same key.
        if(f == null){
            Bundle b = new Bundle();
            b.putLong("selectedDate", selectedDate.getTimeInMillis());
            b.putInt("selectedIndex", position);
            b.putLong("mills", selectedDate.getTimeInMillis());
            b.putInt("year", selectedDate.get(Calendar.YEAR));
            b.putInt("month", selectedDate.get(Calendar.MONTH));
            b.putInt("monthDay", selectedDate.get(Calendar.DAY_OF_MONTH));
            b.putInt("weekDay", DateTimeUtils.toWeekDayIndex(selectedDate.get(Calendar.DAY_OF_WEEK)));
            f = new MainFoodItemFragment();
            ((MainFoodItemFragment)f).setParentListener(parentListener);
            ((MainFoodItemFragment)f).setItemDecoration(scrollListener);
            ((MainFoodItemFragment)f).setPresenter(nutritionListener);
            ((MainFoodItemFragment)f).setListener(adPresenter);
            ((MainFoodItemFragment)f).setTopOffset(topOffset);
            f.setArguments(b);
            fragmentCache.put(selectedDate.getTimeInMillis(), new WeakReference<>((MainFoodItemFragment) f));
        }
        return f;
    }

    MainFoodItemFragment findFragment(Calendar calendar){
        // Applies the same truncation as getItem so the keys match; returns null if that day was
        // never built or its fragment was collected.
        Calendar selectedDate = DateTimeUtils.truncateToDay(calendar);

        MainFoodItemFragment f = null;
        if(fragmentCache.containsKey(selectedDate.getTimeInMillis()))
            f = (MainFoodItemFragment) ((WeakReference) fragmentCache.get(selectedDate.getTimeInMillis())).get();

        return f;
    }

    void setTopOffset(int topOffset){
        // The offset is stored first so fragments built later get it, then applied to each live
        // cached fragment; collected entries stay in the map and are skipped.
        this.topOffset = topOffset;

        Iterator iterator = fragmentCache.keySet().iterator();
        while (iterator.hasNext()){
            long fragmentKey = (long)iterator.next();
            MainFoodItemFragment fragment = (MainFoodItemFragment)((WeakReference)fragmentCache.get(fragmentKey)).get();
            if(fragment != null)
                fragment.setTopOffset(this.topOffset);
        }
    }
}
