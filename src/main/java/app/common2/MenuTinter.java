/*
 * Tints a menu item's icon with a solid color by applying an SRC_ATOP color filter and setting the
 * drawable back; the item must exist and have an icon.
 */
package app.common2;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.Menu;

public abstract class MenuTinter {

    public static void tintMenuIcon(Menu menu, final int menuItemId, int color) {
        Drawable normalDrawable = menu.findItem(menuItemId).getIcon();
        normalDrawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));

        menu.findItem(menuItemId).setIcon(normalDrawable);
    }
}
