// Stand-in for Realm's io.realm.RealmResults (its native library can't load on the JVM): the live
// result of a query over the in-memory store; it runs the query again after every change, so a
// deleted object leaves the results at once. Iterators walk a snapshot.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final Realm realm;
    private final RealmQuery<E> query;
    private List<E> rows;
    private int seenChangeCount;

    RealmResults(Realm realm, RealmQuery<E> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        realm.checkOpen();
        int changeCount = realm.getStore().getChangeCount();
        if (rows == null || changeCount != seenChangeCount) {
            rows = query.evaluate();
            seenChangeCount = changeCount;
        }
        return rows;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /**
     * Deletes every object in the results from the Realm; needs a write transaction.
     */
    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        realm.getStore().checkInTransaction();
        List<E> current = new ArrayList<>(rows());
        for (E row : current) {
            realm.getStore().remove(row);
        }
        return !current.isEmpty();
    }
}
