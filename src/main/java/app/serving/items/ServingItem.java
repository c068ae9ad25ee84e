package app.serving.items;

import app.items.TypedItem;

/**
 * A serving found for the product, shown by its name.
 */
public class ServingItem implements TypedItem {

    private final String name;

    public ServingItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getType() {
        return 1;
    }
}
