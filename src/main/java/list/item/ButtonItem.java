/*
 * A list entry with no data whose getType always returns 5.
 */
package list.item;

import app.model.food.ListItem;

public class ButtonItem implements ListItem {

    @Override
    public int getType() {
        return 5;
    }

}
