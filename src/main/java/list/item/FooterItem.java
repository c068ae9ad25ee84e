package list.item;

import app.holders.ListItem;

public class FooterItem implements ListItem {

    @Override
    public int getType() {
        // Type 10. No other item in this package returns 10.
        return 10;
    }
}
