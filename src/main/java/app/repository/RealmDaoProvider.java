/*
 * Dagger-style factory that builds a new UserAlarmsManager around whatever Realm the injected
 * provider yields on each get call. createDao performs the same construction without a provider.
 */
package app.repository;

import io.realm.Realm;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RealmDaoProvider implements Factory<UserAlarmsManager> {
    private final Provider realmProvider;

    public RealmDaoProvider(Provider realmProvider) {
        this.realmProvider = realmProvider;
    }

    public static RealmDaoProvider create(Provider realmProvider) {
        return new RealmDaoProvider(realmProvider);
    }

    public static UserAlarmsManager createDao(Realm realm) {
        return new UserAlarmsManager(realm);
    }

    @Override
    public UserAlarmsManager get() {
        return createDao((Realm) this.realmProvider.get());
    }
}
