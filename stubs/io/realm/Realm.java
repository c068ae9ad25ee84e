// Stand-in for Realm's io.realm.Realm (its native library can't load on the JVM): the members the app
// calls, over an in-memory store per configuration name. Instances are counted per thread, like
// Realm's own: getInstance on a thread hands out the same Realm until as many close() calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.Flowable;

public final class Realm implements Closeable {

    private static final ThreadLocal<Map<String, Realm>> OPEN_REALMS = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmConfiguration configuration;
    private final InMemoryRealmStore store;
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration, InMemoryRealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Keeps the application context and sets the default configuration ("default.realm").
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (Realm.class) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Map<String, Realm> openRealms = OPEN_REALMS.get();
        Realm realm = openRealms.get(configuration.getRealmFileName());
        if (realm == null) {
            realm = new Realm(configuration, InMemoryRealmStore.open(configuration));
            openRealms.put(configuration.getRealmFileName(), realm);
        }
        realm.references++;
        return realm;
    }

    // ---- state

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkWrite() {
        checkOpen();
        store.checkInTransaction();
    }

    private void checkInSchema(Class<?> clazz) {
        Set<Class<?>> classes = configuration.getSchemaClasses();
        if (classes != null && !classes.contains(clazz)) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " is not part of the schema for this Realm.");
        }
    }

    InMemoryRealmStore getStore() {
        return store;
    }

    /**
     * Each call drops one reference taken by getInstance on this thread; the last one closes the
     * Realm and cancels a write transaction left open.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        closed = true;
        if (store.isInTransaction()) {
            store.cancel();
        }
        Map<String, Realm> openRealms = OPEN_REALMS.get();
        if (openRealms.get(configuration.getRealmFileName()) == this) {
            openRealms.remove(configuration.getRealmFileName());
        }
    }

    /**
     * Emits this Realm once when subscribed, then completes; later changes are not pushed.
     */
    public Flowable<Realm> asFlowable() {
        return Flowable.defer(() -> {
            checkOpen();
            return Flowable.just(this);
        });
    }

    public RealmSchema getSchema() {
        checkOpen();
        return new RealmSchema(store, configuration);
    }

    // ---- transactions

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        checkOpen();
        store.commit();
    }

    public void cancelTransaction() {
        checkOpen();
        store.cancel();
    }

    public boolean isInTransaction() {
        checkOpen();
        return store.isInTransaction();
    }

    // ---- reads

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        checkInSchema(clazz);
        return new RealmQuery<>(this, clazz);
    }

    /**
     * An unmanaged copy, which stays usable after the Realm is closed.
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        return InMemoryRealmStore.copyOf(realmObject);
    }

    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        for (E realmObject : realmObjects) {
            copies.add(InMemoryRealmStore.copyOf(realmObject));
        }
        return copies;
    }

    // ---- writes

    /**
     * Stores a copy and returns it; an object with a primary key already stored is refused.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        checkInSchema(object.getClass());
        if (store.contains(object)) {
            return object;
        }
        checkNewPrimaryKey(object);
        E managed = InMemoryRealmStore.copyOf(object);
        store.add(managed);
        return managed;
    }

    /**
     * Copies the values into the stored object with the same primary key, or stores a copy when
     * there is none. Returns the stored object.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        checkInSchema(object.getClass());
        if (store.contains(object)) {
            store.changed();
            return object;
        }
        Field primaryKey = InMemoryRealmStore.primaryKeyField(object.getClass());
        if (primaryKey == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass().getSimpleName());
        }
        E existing = (E) store.findByPrimaryKey(object.getClass(), InMemoryRealmStore.readField(primaryKey, object));
        if (existing != null) {
            InMemoryRealmStore.copyFields(object, existing);
            store.changed();
            return existing;
        }
        E managed = InMemoryRealmStore.copyOf(object);
        store.add(managed);
        return managed;
    }

    public void insert(RealmModel object) {
        checkWrite();
        checkInSchema(object.getClass());
        if (store.contains(object)) {
            return;
        }
        checkNewPrimaryKey(object);
        store.add(InMemoryRealmStore.copyOf(object));
    }

    public void insert(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            insert(object);
        }
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        for (RealmModel object : objects) {
            copyToRealmOrUpdate(object);
        }
    }

    /**
     * Deletes every stored object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        checkInSchema(clazz);
        store.removeAll(clazz);
    }

    private void checkNewPrimaryKey(RealmModel object) {
        Field primaryKey = InMemoryRealmStore.primaryKeyField(object.getClass());
        if (primaryKey != null) {
            Object value = InMemoryRealmStore.readField(primaryKey, object);
            if (store.findByPrimaryKey(object.getClass(), value) != null) {
                throw new IllegalArgumentException("Primary key value already exists: " + value);
            }
        }
    }
}
