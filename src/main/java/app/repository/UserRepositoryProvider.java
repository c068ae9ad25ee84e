/*
 * Dagger-style factory for UserRepository: each get call pulls a Realm and a PreferencesHelper
 * from the injected providers and builds a new repository from them. It casts the untyped provider
 * results to those types. createRepository performs the same construction when the caller already
 * holds both dependencies.
 */
package app.repository;

import io.realm.Realm;

import app.core.PreferencesHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserRepositoryProvider implements Factory<UserRepository> {
    private final Provider realmProvider;
    private final Provider prefsProvider;

    public UserRepositoryProvider(Provider realmProvider, Provider prefsProvider) {
        this.realmProvider = realmProvider;
        this.prefsProvider = prefsProvider;
    }

    public static UserRepositoryProvider create(Provider realmProvider, Provider prefsProvider) {
        return new UserRepositoryProvider(realmProvider, prefsProvider);
    }

    public static UserRepository createRepository(Realm realm, PreferencesHelper prefs) {
        return new UserRepository(realm, prefs);
    }

    @Override
    public UserRepository get() {
        return createRepository((Realm) this.realmProvider.get(), (PreferencesHelper) this.prefsProvider.get());
    }
}
