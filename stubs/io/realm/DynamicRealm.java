// Stand-in for Realm's io.realm.DynamicRealm (its native library can't load on the JVM): what a
// migration gets, giving the schema of the store being migrated.
package io.realm;

public final class DynamicRealm {

    private final InMemoryRealmStore store;
    private final RealmConfiguration configuration;

    DynamicRealm(InMemoryRealmStore store, RealmConfiguration configuration) {
        this.store = store;
        this.configuration = configuration;
    }

    public RealmSchema getSchema() {
        return new RealmSchema(store, configuration);
    }
}
