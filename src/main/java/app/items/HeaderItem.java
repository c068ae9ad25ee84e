/*
 * List item whose type is 2; ValueItem reports 1, ActivityItem 0.
 */
package app.items;

/**
 * Элемент заголовка
 */
public class HeaderItem implements TypedItem {

    @Override
    public int getType() {
        return 2;
    }

}
