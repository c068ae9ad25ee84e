/*
 * Element that is also an Action and yields an Object without arguments.
 */
package app.reflect;

import app.function.Action;

public interface ReflectSupplier extends ReflectElement, Action {
    Object get();
}
