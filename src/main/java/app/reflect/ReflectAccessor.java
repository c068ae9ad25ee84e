/*
 * Combines property-reading and element roles into one reflective accessor type.
 */
package app.reflect;

public interface ReflectAccessor extends ReflectPropertyGetter, ReflectElement { }
