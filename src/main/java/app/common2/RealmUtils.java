package app.common2;

import java.util.UUID;

import app.db.CacheRealmConfig;
import io.realm.Realm;

public abstract class RealmUtils {

    /**
     * The cache Realm ("cache.realm", CacheModule), next to the default one. The caller closes it.
     */
    public static Realm getSecondaryRealm() {
        return Realm.getInstance(CacheRealmConfig.buildCacheConfiguration());
    }

    /**
     * A new random id, e.g. "3f2504e0-4f89-41d3-9a0c-0305e82c3301".
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String uuid() {
        return generateUuid();
    }
}
