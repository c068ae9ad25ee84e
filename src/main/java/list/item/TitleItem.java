/*
 * A list entry of view type 7 that holds one int, set at construction and read through getValue.
 */
package list.item;

import app.model.food.ListItem;

public class TitleItem implements ListItem {
    private int value;

    public TitleItem(int dateResId) {
        super();
        this.value = dateResId;
    }

    public int getValue() {
        return value;
    }

    @Override
    public int getType() {
        return 7;
    }

}
