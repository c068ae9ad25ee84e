// Stand-in for Realm's io.realm.RealmMigration (its native library can't load on the JVM): run by the
// in-memory store when a configuration asks for a higher schema version than the store holds.
package io.realm;

public interface RealmMigration {

    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
