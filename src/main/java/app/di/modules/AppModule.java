package app.di.modules;

import io.realm.RealmConfiguration;

import bridetec.main.realmDb.user.UserModule;

/**
 * Application-wide bindings. It holds the configuration of the user Realm, which RealmModule opens
 * for the user repository and the alarms.
 */
public class AppModule {

    /**
     * The user Realm ("user.realm") keeps only the classes of UserModule: the signed-in user and
     * the water alarms.
     */
    public RealmConfiguration provideUserRealmConfiguration() {
        return new RealmConfiguration.Builder()
                .name("user.realm")
                .modules(new UserModule())
                .schemaVersion(0)
                .build();
    }
}
