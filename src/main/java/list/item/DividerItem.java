/*
 * A list entry with no data whose getType always returns 4.
 */
package list.item;

import app.model.food.ListItem;

public class DividerItem implements ListItem {

    @Override
    public int getType() {
        return 4;
    }
}
