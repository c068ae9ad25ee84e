/*
 * Untyped function that combines two objects into one result.
 */
package app.functional;

public interface BinaryFunction {
    Object apply(Object first, Object second);
}
