package app.core;

import android.content.Context;

import u9.b_2;

import ya.a_2;

/**
 * Creates a new DeviceManager on every get(), casting the provided values to Context and
 * PreferencesHelper.
 */
public final class DeviceManagerFactory implements b_2 {
  private final a_2 contextProvider;
  private final a_2 prefsProvider;

  public DeviceManagerFactory(a_2 contextProvider,
      a_2 prefsProvider) {
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static DeviceManagerFactory create(a_2 contextProvider,
      a_2 prefsProvider) {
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
