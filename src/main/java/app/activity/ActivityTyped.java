/*
 * Declares the integer type code that implementing models report through getType.
 */
package app.activity;

public interface ActivityTyped {
    public int getType();
}
