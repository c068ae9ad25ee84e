/*
 * Pairs getSource, which returns a y_2, with a close operation.
 */
package app.io;

import okio.y_2;

public interface ResponseBodySource {

    y_2 getSource();

    void close();
}
