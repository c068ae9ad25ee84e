/*
 * A list entry with no data whose getType always returns 8.
 */
package list.item;

import app.model.food.ListItem;

public class SpacerItem implements ListItem {
    @Override
    public int getType() {
        return 8;
    }
}
