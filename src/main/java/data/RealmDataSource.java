package data;

import io.realm.Realm;

/**
 * Base of the stores that read one Realm.
 */
public abstract class RealmDataSource {

    protected final Realm realm;

    protected RealmDataSource(Realm realm) {
        this.realm = realm;
    }

    /**
     * Closes the Realm; the store is not used afterwards.
     */
    public void release() {
        realm.close();
    }
}
