/*
 * Writes a value into an owner object's property and returns an Object; the nested Setter combines
 * the property and callback roles.
 */
package app.reflect;

import app.function.ArgCallback;

public interface ReflectPropertySetter extends ArgCallback, ReflectElement {
    Object set(final Object owner, final Object value);
    Setter getSetter();

    public interface Setter extends ReflectProperty, ArgCallback { }
}
