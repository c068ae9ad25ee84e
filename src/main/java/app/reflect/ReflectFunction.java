/*
 * Reflected function that can be called with positional arguments or a map, and that exposes its
 * parameters, return type, modifiers and visibility.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface ReflectFunction extends ReflectCallable {
    Object call(Object... args);
    Object callBy(final Map args);
    List getParameters();
    List getTypeParameters();
    ReflectType getReturnType();
    boolean isAbstract();
    boolean isFinal();
    boolean isOpen();
    Visibility getVisibility();
}
