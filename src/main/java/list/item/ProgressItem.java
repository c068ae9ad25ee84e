/*
 * A list entry with no data whose getType always returns 9.
 */
package list.item;

import app.model.food.ListItem;

public class ProgressItem implements ListItem {

    @Override
    public int getType() {
        return 9;
    }
}
