// Stand-in for Realm's io.realm.RealmSchema (its native library can't load on the JVM): finds the
// model class of a Realm by its simple class name, as Realm names its tables.
package io.realm;

import java.util.Set;

public final class RealmSchema {

    private final InMemoryRealmStore store;
    private final RealmConfiguration configuration;

    RealmSchema(InMemoryRealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    /**
     * Null when the Realm holds no class of that name.
     */
    public RealmObjectSchema get(String className) {
        Set<Class<?>> classes = configuration.getSchemaClasses();
        for (Class<?> clazz : classes != null ? classes : store.storedClasses()) {
            if (clazz.getSimpleName().equals(className)) {
                return new RealmObjectSchema(clazz);
            }
        }
        return null;
    }
}
