/*
 * Backs the pager with two parallel lists that addFragment fills together, so index i holds a
 * fragment and its tab title, and the page count is the number of pairs added.
 */
package app.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;

public class TabPagerAdapter extends FragmentStatePagerAdapter {

    private final List fragments = new ArrayList();
    private final List titles = new ArrayList();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position at or past getCount() throws IndexOutOfBoundsException.
        return (CharSequence) titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    public void addFragment(BaseFragment fragment, String title) {
        // Both lists grow in the same call, which keeps each title at the same position as its
        // fragment.
        fragments.add(fragment);
        titles.add(title);
    }
}
