/*
 * A list entry with no data whose getType always returns 10.
 */
package list.item;

import app.model.food.ListItem;

public class FooterItem implements ListItem {

    @Override
    public int getType() {
        return 10;
    }
}
