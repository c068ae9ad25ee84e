// Stand-in for Realm's io.realm.RealmConfiguration (its native library can't load on the JVM): holds
// the file name that picks the in-memory store, the schema version, the classes of the modules,
// the migration and the encryption key the app gives.
package io.realm;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class RealmConfiguration {

    private static final String DEFAULT_NAME = "default.realm";

    /**
     * The name alone picks the store, since this stub has no directory setting as Realm's Builder
     * does.
     */
    private final String realmFileName;
    private final long schemaVersion;
    private final Set<Class<?>> schemaClasses;
    private final RealmMigration migration;
    private final boolean deleteRealmIfMigrationNeeded;
    private final byte[] encryptionKey;

    private RealmConfiguration(Builder builder) {
        this.realmFileName = builder.name;
        this.schemaVersion = builder.schemaVersion;
        this.schemaClasses = builder.schemaClasses == null ? null : Collections.unmodifiableSet(builder.schemaClasses);
        this.migration = builder.migration;
        this.deleteRealmIfMigrationNeeded = builder.deleteRealmIfMigrationNeeded;
        this.encryptionKey = builder.encryptionKey;
    }

    String getRealmFileName() {
        return realmFileName;
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    /**
     * The classes the modules list, or null when no module limits them.
     */
    Set<Class<?>> getSchemaClasses() {
        return schemaClasses;
    }

    RealmMigration getMigration() {
        return migration;
    }

    boolean shouldDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    byte[] getEncryptionKey() {
        return encryptionKey == null ? null : encryptionKey.clone();
    }

    public static class Builder {
        private String name = DEFAULT_NAME;
        private long schemaVersion;
        private Set<Class<?>> schemaClasses;
        private RealmMigration migration;
        private boolean deleteRealmIfMigrationNeeded;
        private byte[] encryptionKey;

        /**
         * Realm's Builder throws when Realm.init has not been called first; this stub builds a
         * configuration without that check.
         */
        public Builder() {
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * Each module is an object whose class carries {@link io.realm.annotations.RealmModule};
         * the Realm then holds only the classes the modules list.
         */
        public Builder modules(Object baseModule, Object... additionalModules) {
            Set<Class<?>> classes = new LinkedHashSet<>();
            boolean allClasses = addModule(classes, baseModule);
            for (Object module : additionalModules) {
                allClasses |= addModule(classes, module);
            }
            this.schemaClasses = allClasses ? null : classes;
            return this;
        }

        private static boolean addModule(Set<Class<?>> classes, Object module) {
            if (module == null) {
                throw new IllegalArgumentException("Module must be non-null");
            }
            io.realm.annotations.RealmModule annotation = module.getClass().getAnnotation(io.realm.annotations.RealmModule.class);
            if (annotation == null) {
                throw new IllegalArgumentException(module.getClass().getCanonicalName() + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            if (annotation.allClasses() || annotation.classes().length == 0) {
                return true;
            }
            classes.addAll(Arrays.asList(annotation.classes()));
            return false;
        }

        public Builder migration(RealmMigration migration) {
            if (migration == null) {
                throw new IllegalArgumentException("A non-null migration must be provided");
            }
            this.migration = migration;
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Realm wants a 64-byte key. The store is in memory, so the key only has to match
         * between configurations of the same name.
         */
        public Builder encryptionKey(byte[] key) {
            if (key == null) {
                throw new IllegalArgumentException("A non-null key must be provided");
            }
            if (key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes. Yours was: " + key.length);
            }
            this.encryptionKey = key.clone();
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
