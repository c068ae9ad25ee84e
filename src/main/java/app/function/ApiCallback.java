/*
 * Marker interface that extends BaseFunction and declares no methods of its own.
 */
package app.function;

import functional.BaseFunction;

public interface ApiCallback extends BaseFunction {
}
