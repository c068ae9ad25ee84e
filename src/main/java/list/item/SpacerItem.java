package list.item;

import app.holders.ListItem;

public class SpacerItem implements ListItem {
    @Override
    public int getType() {
        // Type 8. No other item in this package returns 8.
        return 8;
    }
}
