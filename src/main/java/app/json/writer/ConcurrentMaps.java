/*
 * Creates raw, untyped maps backed by ConcurrentHashMap with the given initial capacity.
 */
package app.json.writer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ConcurrentMaps {


    public static final Map newMap(int initialSize) {
        return new ConcurrentHashMap(initialSize);
    }

}
