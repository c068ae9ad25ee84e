package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new BillingManager on every get call. The first provider must yield a Context and the
 * second a HolderSource, or the casts fail.
 */
public final class BillingManagerFactory implements Factory {
  private final Provider contextProvider;
  private final Provider dataProvider;

  public BillingManagerFactory(Provider contextProvider, Provider dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  public static BillingManagerFactory create(Provider contextProvider, Provider dataProvider) {
    return new BillingManagerFactory(contextProvider, dataProvider);
  }

  public static BillingManager provide(Context context, HolderSource rxGlobalManager) {
    return new BillingManager(context, rxGlobalManager);
  }

  @Override
  public BillingManager get() {
    return provide((Context) contextProvider.get(), (HolderSource) dataProvider.get());
  }
}
