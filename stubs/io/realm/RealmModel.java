// Stand-in for Realm's io.realm.RealmModel (its native library can't load on the JVM): the marker of
// classes the in-memory store keeps.
package io.realm;

public interface RealmModel {
}
