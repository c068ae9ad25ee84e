/*
 * Registers MessagesPool and Client together as one library Realm module, so a configuration can
 * include just these two schemas.
 */
package bridetec.main.realmDb.api;

import io.realm.annotations.RealmModule;

import bridetec.main.realmDb.api.models.Client;
import bridetec.main.realmDb.api.models.MessagesPool;

@RealmModule(
        classes = {
                MessagesPool.class,
                Client.class
        },
        library = true
)
public class ApiModule {
}
