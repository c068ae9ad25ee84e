// Stand-in for Realm's storage (its native library can't load on the JVM): keeps the objects of one
// Realm file name in memory, shared by every Realm opened with that name in the process, copies
// objects field by field through reflection, and rolls a cancelled write transaction back.
package io.realm;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * Unlike Realm, which keeps each Realm in a file on disk, this stub keeps the rows only in memory,
 * so they last only as long as the process and every store starts empty in a new process.
 */
final class InMemoryRealmStore {

    private static final Map<String, InMemoryRealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    /**
     * Held from beginTransaction to commit or cancel, so one thread writes at a time.
     */
    private final ReentrantLock writeLock = new ReentrantLock();
    private final byte[] encryptionKey;
    private Map<Class<?>, List<RealmModel>> tables = new LinkedHashMap<>();
    private long schemaVersion;
    /**
     * Bumped on every change, so live results know when to look again.
     */
    private int changeCount;
    private Map<Class<?>, List<RealmModel>> savedTables;
    private IdentityHashMap<RealmModel, Object[]> savedValues;

    private InMemoryRealmStore(RealmConfiguration configuration) {
        this.encryptionKey = configuration.getEncryptionKey();
        this.schemaVersion = configuration.getSchemaVersion();
    }

    /**
     * Opens the store of the configuration's file name, creating it empty on first use. A store
     * kept at a lower schema version is migrated, or emptied when the configuration asks for it.
     */
    static InMemoryRealmStore open(RealmConfiguration configuration) {
        InMemoryRealmStore store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new InMemoryRealmStore(configuration);
                STORES.put(configuration.getRealmFileName(), store);
                return store;
            }
        }
        // Realm encrypts the file with the key; this stub never applies the key to the data and
        // only compares it with the key the store was created with.
        if (!Arrays.equals(store.encryptionKey, configuration.getEncryptionKey())) {
            throw new IllegalArgumentException("Wrong encryption key for " + configuration.getRealmFileName());
        }
        store.migrate(configuration);
        return store;
    }

    private void migrate(RealmConfiguration configuration) {
        writeLock.lock();
        try {
            long oldVersion = schemaVersion;
            long newVersion = configuration.getSchemaVersion();
            if (newVersion < oldVersion) {
                throw new IllegalArgumentException("Schema version " + newVersion + " is lower than the stored version " + oldVersion);
            }
            if (newVersion == oldVersion) {
                return;
            }
            if (configuration.shouldDeleteRealmIfMigrationNeeded()) {
                synchronized (this) {
                    for (List<RealmModel> rows : tables.values()) {
                        for (RealmModel row : rows) {
                            markDeleted(row);
                        }
                    }
                    tables.clear();
                }
            } else if (configuration.getMigration() != null) {
                configuration.getMigration().migrate(new DynamicRealm(this, configuration), oldVersion, newVersion);
            } else {
                throw new IllegalStateException("Migration is required for " + configuration.getRealmFileName()
                        + " from version " + oldVersion + " to " + newVersion);
            }
            synchronized (this) {
                schemaVersion = newVersion;
                changeCount++;
            }
        } finally {
            writeLock.unlock();
        }
    }

    // ---- transactions

    boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    void begin() {
        if (isInTransaction()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
        synchronized (this) {
            savedTables = new LinkedHashMap<>();
            savedValues = new IdentityHashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> table : tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                for (RealmModel row : table.getValue()) {
                    savedValues.put(row, readValues(row));
                }
            }
        }
    }

    void commit() {
        checkInTransaction();
        synchronized (this) {
            savedTables = null;
            savedValues = null;
            changeCount++;
        }
        writeLock.unlock();
    }

    /**
     * Puts back the rows and the field values the store held when the transaction began.
     */
    void cancel() {
        checkInTransaction();
        synchronized (this) {
            for (List<RealmModel> rows : tables.values()) {
                for (RealmModel row : rows) {
                    if (!savedValues.containsKey(row)) {
                        markDeleted(row);
                    }
                }
            }
            tables = savedTables;
            for (Map.Entry<RealmModel, Object[]> saved : savedValues.entrySet()) {
                writeValues(saved.getKey(), saved.getValue());
                markManaged(saved.getKey());
            }
            savedTables = null;
            savedValues = null;
            changeCount++;
        }
        writeLock.unlock();
    }

    void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- rows

    synchronized int getChangeCount() {
        return changeCount;
    }

    synchronized void changed() {
        changeCount++;
    }

    synchronized long getSchemaVersion() {
        return schemaVersion;
    }

    synchronized List<Class<?>> storedClasses() {
        return new ArrayList<>(tables.keySet());
    }

    /**
     * A copy of the rows of exactly this class, in insertion order.
     */
    synchronized List<RealmModel> rows(Class<?> clazz) {
        List<RealmModel> rows = tables.get(clazz);
        return rows == null ? new ArrayList<>() : new ArrayList<>(rows);
    }

    synchronized boolean contains(Object object) {
        List<RealmModel> rows = tables.get(object.getClass());
        if (rows != null) {
            for (RealmModel row : rows) {
                if (row == object) {
                    return true;
                }
            }
        }
        return false;
    }

    synchronized RealmModel findByPrimaryKey(Class<?> clazz, Object value) {
        Field primaryKey = primaryKeyField(clazz);
        List<RealmModel> rows = tables.get(clazz);
        if (primaryKey == null || rows == null) {
            return null;
        }
        for (RealmModel row : rows) {
            if (Objects.equals(readField(primaryKey, row), value)) {
                return row;
            }
        }
        return null;
    }

    synchronized void add(RealmModel row) {
        List<RealmModel> rows = tables.get(row.getClass());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(row.getClass(), rows);
        }
        rows.add(row);
        markManaged(row);
        changeCount++;
    }

    synchronized void remove(Object object) {
        List<RealmModel> rows = tables.get(object.getClass());
        if (rows == null) {
            return;
        }
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                markDeleted(object);
                changeCount++;
                return;
            }
        }
    }

    synchronized void removeAll(Class<?> clazz) {
        List<RealmModel> rows = tables.remove(clazz);
        if (rows != null) {
            for (RealmModel row : rows) {
                markDeleted(row);
            }
            changeCount++;
        }
    }

    private void markManaged(Object row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).realmDeleted = false;
        }
    }

    private void markDeleted(Object row) {
        if (row instanceof RealmObject) {
            ((RealmObject) row).realmDeleted = true;
        }
    }

    // ---- fields by reflection

    /**
     * The fields Realm keeps: those the model classes declare, without static, transient and
     * {@link Ignore} ones.
     */
    static List<Field> persistedFields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            // Realm accepts no model class that extends anything but RealmObject, while this loop
            // also gathers fields declared in other superclasses, up to RealmObject or Object.
            for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || field.isAnnotationPresent(Ignore.class)) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : persistedFields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : persistedFields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeField(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lists are copied, so the copy and the original do not share one.
     */
    private static Object[] readValues(Object object) {
        List<Field> fields = persistedFields(object.getClass());
        Object[] values = new Object[fields.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = copyValue(readField(fields.get(i), object));
        }
        return values;
    }

    private static void writeValues(Object object, Object[] values) {
        List<Field> fields = persistedFields(object.getClass());
        for (int i = 0; i < values.length; i++) {
            writeField(fields.get(i), object, copyValue(values[i]));
        }
    }

    @SuppressWarnings("unchecked")
    private static Object copyValue(Object value) {
        // Realm's copyToRealm also copies the objects a row refers to; here only the list
        // container is new, so the referenced objects and the list's elements stay the same
        // instances and are not added to the store.
        if (value instanceof RealmList) {
            RealmList<Object> copy = new RealmList<>();
            copy.addAll((RealmList<Object>) value);
            return copy;
        }
        return value;
    }

    static void copyFields(Object from, Object to) {
        writeValues(to, readValues(from));
    }

    /**
     * A new object of the same class holding the same kept values; ignored fields keep the
     * defaults of the no-argument constructor.
     */
    @SuppressWarnings("unchecked")
    static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            // Realm hands back managed proxies whose setters throw outside a write transaction;
            // the row stored here is a plain object of the same class, so assigning its fields
            // changes the store at any time, with no transaction and no change count.
            E copy = (E) constructor.newInstance();
            copyFields(object, copy);
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " needs a constructor without arguments", e);
        }
    }
}
