/*
 * A list entry with no data whose getType always returns 11.
 */
package list.item;

import app.model.food.ListItem;

public class EmptyItem implements ListItem {

    @Override
    public int getType() {
        return 11;
    }

}
