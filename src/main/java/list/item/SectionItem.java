/*
 * A list entry with no data whose getType always returns 2.
 */
package list.item;

import app.model.food.ListItem;

public class SectionItem implements ListItem {

    @Override
    public int getType() {
        return 2;
    }
}
