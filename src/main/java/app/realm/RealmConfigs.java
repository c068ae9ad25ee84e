/*
 * Builds the configuration for the api.realm file: classes from ApiModule, schema version 1, with
 * upgrades handled by ApiRealmMigration.
 */
package app.realm;

import io.realm.RealmConfiguration;

import bridetec.main.realmDb.api.ApiModule;

public abstract class RealmConfigs {
    public static RealmConfiguration createConfiguration() {
        return (new RealmConfiguration.Builder()).name("api.realm").modules(new ApiModule()).schemaVersion(1L).migration(new ApiRealmMigration()).build();
    }
}
