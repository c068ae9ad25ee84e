/*
 * Builds a new Realm configuration on each call: file cache.realm, limited to the classes of
 * CacheModule, schema version 0, with a 64-byte encryption key.
 */
package app.db;

import io.realm.RealmConfiguration;

import bridetec.main.realmDb.cache.CacheModule;

public abstract class CacheRealmConfig {
    public static RealmConfiguration buildCacheConfiguration() {
        return new RealmConfiguration.Builder()
                .name("cache.realm")
                .modules(new CacheModule())
                .schemaVersion(0)
                // placeholder: supply the 64-byte cache encryption key
                .encryptionKey(new byte[64])
                .build();
    }
}
