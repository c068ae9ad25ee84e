package app.serving.items;

import app.items.TypedItem;

/**
 * Row shown while the servings load.
 */
public class LoadingItem implements TypedItem {

    @Override
    public int getType() {
        return 2;
    }
}
