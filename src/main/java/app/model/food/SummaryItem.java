/*
 * Sums up a group of activity items as one list row of type 1, adding the minutes of its items to
 * a fixed base value.
 */
package app.model.food;

import app.items.ActivityItem;

import java.util.ArrayList;

public class SummaryItem implements ListItem {
    /**
     * This is the same list object the caller passed in, so clear also empties the caller's list.
     */
    private ArrayList<ActivityItem> items;
    private int base;
    private float factor;
    private boolean collapsed;
    private boolean enabled;

    public SummaryItem(ArrayList<ActivityItem> items, int base, float factor, boolean collapsed, boolean enabled) {
        this.items = items;
        this.base = base;
        this.factor = factor;
        this.collapsed = collapsed;
        this.enabled = enabled;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void clear() {
        items.clear();
    }

    public int sumItemValues() {
        int sum = 0;
        for (ActivityItem item : items) {
            sum += item.getMinute();
        }
        return sum;
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Scales the base and rounds it, so base 200 with factor 0.5 gives 100; getTotalValue uses the
     * unscaled base instead.
     */
    public int getScaledBase() {
        return Math.round(base * factor);
    }

    /**
     * With no items this is just the base.
     */
    public int getTotalValue() {
        return sumItemValues() + base;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isAvailable() {
        return true;
    }
}
