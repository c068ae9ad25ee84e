/*
 * Function type that takes five untyped arguments and returns an untyped result.
 */
package app.function;

import functional.BaseFunction;

public interface FiveArgFunction extends BaseFunction {
    Object apply(Object first, Object second, Object third, Object fourth, Object fifth);
}
