// Stand-in for Realm's io.realm.RealmList (its native library can't load on the JVM): a plain list;
// the in-memory store copies it along with the object that holds it.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        super(Arrays.asList(objects));
    }
}
