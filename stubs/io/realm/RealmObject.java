// Stand-in for Realm's io.realm.RealmObject (its native library can't load on the JVM): base of the
// app's models; remembers whether the in-memory store has deleted the object.
package io.realm;

public abstract class RealmObject implements RealmModel {

    /**
     * Set when the object is deleted from its store. Transient, so copies and serializers skip
     * it.
     */
    transient boolean realmDeleted;

    protected RealmObject() {
    }

    /**
     * False once the object has been deleted from its Realm; an object never stored is valid.
     */
    public final boolean isValid() {
        return !realmDeleted;
    }
}
