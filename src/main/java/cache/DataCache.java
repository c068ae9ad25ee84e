package cache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Process-wide cache. It starts empty and is filled by InitialSetupTask, so an empty cache means
 * the initial setup has not run in this process yet.
 */
public class DataCache {
    private static final DataCache instance = new DataCache();

    // Written on the setup task's background thread and read on the main thread.
    private final List<Object> items = Collections.synchronizedList(new ArrayList<>());

    public static DataCache getInstance() {
        return instance;
    }

    public List<Object> getItems() {
        return items;
    }
}
