package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.y_2;

import app.dailystats.DailyMicroFragment;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends y_2 {
    /**
     * fragments and titles are parallel lists; an index addresses both.
     */
    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    @Override
    public Fragment t(int position) {
        return (Fragment) this.fragments.get(position);
    }

    @Override
    public int d() {
        return this.fragments.size();
    }

    @Override
    public CharSequence f(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public int e(Object object) {
        return -2;
    }

    /**
     * Adding to both lists together keeps titles matched to their fragments.
     */
    public void addFragment(DailyMicroFragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    /**
     * Both lists are emptied before j() runs.
     */
    public void clear() {
        this.fragments.clear();
        this.titles.clear();
        j();
    }
}
