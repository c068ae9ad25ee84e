package app.serving.items;

import app.items.TypedItem;

/**
 * First row of the serving list, the one that starts a new serving.
 */
public class HeaderItem implements TypedItem {

    @Override
    public int getType() {
        return 0;
    }
}
