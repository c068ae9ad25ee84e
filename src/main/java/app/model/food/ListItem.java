/*
 * Lets mixed list rows report a type code that decides how each one is shown.
 */
package app.model.food;

public interface ListItem {
    int getType();
}
