/*
 * Reads a property value from an owner object; the nested Getter combines the property and
 * callback roles.
 */
package app.reflect;

import app.function.Callback;

public interface ReflectPropertyGetter extends Callback, ReflectElement {
    Object get(final Object owner);
    Getter getGetter();

    public interface Getter extends ReflectProperty, Callback { }
}
