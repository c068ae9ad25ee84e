/*
 * Upgrades the Realm schema: a version-0 database gets a Long field msgPosition on MessagesPool,
 * and other versions are left unchanged. All instances are equal and share one fixed hash code.
 */
package app.realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class ApiRealmMigration implements RealmMigration {
    @Override
    public boolean equals(Object other) {
        return other instanceof ApiRealmMigration;
    }

    @Override
    public int hashCode() {
        return 29;
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();
        if (oldVersion == 0) {
            schema.get("MessagesPool").addField("msgPosition", Long.class);
        }
    }
}
