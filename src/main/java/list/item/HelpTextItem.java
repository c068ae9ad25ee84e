/*
 * A list entry of view type 3 that carries a string resource id; without an argument it uses the
 * global search help text resource.
 */
package list.item;

import com.bridetec.lite.R;

import app.model.food.ListItem;

public class HelpTextItem implements ListItem {
    private int textResId;

    public HelpTextItem() {
        textResId = R.string.activity_find_product_item_createProduct_tvGlobalSearchHelp;
    }

    public HelpTextItem(int strResId) {
        textResId = strResId;
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getType() {
        return 3;
    }
}
