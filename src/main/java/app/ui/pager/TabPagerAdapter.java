/*
 * Pager adapter backed by two parallel lists, one of fragments and one of their tab titles;
 * addFragment and clear change both lists together, so a position gives a matching fragment and
 * title. addFragment does not call notifyDataSetChanged itself, but clear does.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.dailystats.DailyMicroFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is POSITION_NONE: after notifyDataSetChanged, the pager drops every existing page and
        // rebuilds from the current lists.
        return -2;
    }

    public void addFragment(DailyMicroFragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    /**
     * Both lists are emptied before notifyDataSetChanged() runs.
     */
    public void clear() {
        this.fragments.clear();
        this.titles.clear();
        notifyDataSetChanged();
    }
}
