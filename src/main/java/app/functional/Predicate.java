/*
 * Untyped test that returns true or false for one object.
 */
package app.functional;

public interface Predicate {
    boolean test(Object value);
}
