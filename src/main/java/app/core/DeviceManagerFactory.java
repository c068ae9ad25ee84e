/*
 * Dagger factory for DeviceManager. get resolves a Context and a PreferencesHelper from the two
 * stored providers and hands them to newInstance. newInstance calls the package-private
 * constructor, so each get returns a new manager.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceManagerFactory implements Factory {
  private final Provider contextProvider;
  private final Provider prefsProvider;

  public DeviceManagerFactory(Provider contextProvider,
      Provider prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static DeviceManagerFactory create(Provider contextProvider,
      Provider prefsProvider) {
    return new DeviceManagerFactory(contextProvider, prefsProvider);
  }

  public static DeviceManager newInstance(Context context, PreferencesHelper prefs) {
    return new DeviceManager(context, prefs);
  }

  @Override
  public DeviceManager get() {
    return newInstance((Context) contextProvider.get(), (PreferencesHelper) prefsProvider.get());
  }
}
