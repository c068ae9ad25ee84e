package app.navigation;

/**
 * One drawer row: the id the drawer switches on, its title string and its icon drawable.
 */
public class NavigationItem {
    private final int id;
    private final int titleRes;
    private final int iconRes;

    public NavigationItem(int id, int titleRes, int iconRes) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getId() {
        return id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
