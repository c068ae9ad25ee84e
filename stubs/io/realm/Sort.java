// Stand-in for Realm's io.realm.Sort (its native library can't load on the JVM): the order a query
// sorts in.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
