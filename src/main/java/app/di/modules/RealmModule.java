package app.di.modules;

import io.realm.Realm;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Opens the user Realm. Every call returns a Realm that its user closes; nothing is cached here.
 */
public abstract class RealmModule {

    /**
     * Realm.init must have run before the first call.
     */
    public static Realm provideRealm(AppModule appModule) {
        return Realm.getInstance(appModule.provideUserRealmConfiguration());
    }

    /**
     * Nothing is opened until get() is called, so the provider can be built before Realm.init.
     */
    public static Provider<Realm> provideRealmProvider(final AppModule appModule) {
        return new Factory<Realm>() {
            @Override
            public Realm get() {
                return provideRealm(appModule);
            }
        };
    }
}
