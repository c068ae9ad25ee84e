package app.ui.tabs;

import com.google.android.material.tabs.TabLayout;

/**
 * Tab listener that hands the position of a newly selected tab to a callback.
 */
public class TabCallbackListener implements TabLayout.OnTabSelectedListener {

    public interface Callback {
        void onTabSelected(int position);
    }

    private final Callback callback;

    public TabCallbackListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        callback.onTabSelected(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
