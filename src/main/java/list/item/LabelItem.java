/*
 * A list entry of view type 6 that carries a string resource id; without an argument it uses the
 * global search help text resource.
 */
package list.item;

import com.bridetec.lite.R;

import app.model.food.ListItem;

public class LabelItem implements ListItem {
    private int textResId;

    public LabelItem() {
        textResId = R.string.activity_find_product_item_createProduct_tvGlobalSearchHelp;
    }

    public LabelItem(int strResId) {
        textResId = strResId;
    }

    public int getTextResId() {
        return textResId;
    }

    @Override
    public int getType() {
        return 6;
    }
}
