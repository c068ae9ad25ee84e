package app.core;

import android.content.Context;

import u9.b_2;

import ya.a_2;

/**
 * Builds a new BillingManager on every get call. The first provider must yield a Context and the
 * second a RxGlobalManager, or the casts fail.
 */
public final class BillingManagerFactory implements b_2 {
  private final a_2 contextProvider;
  private final a_2 dataProvider;

  public BillingManagerFactory(a_2 contextProvider, a_2 dataProvider) {
    this.contextProvider = contextProvider;
    this.dataProvider = dataProvider;
  }

  public static BillingManagerFactory create(a_2 contextProvider, a_2 dataProvider) {
    return new BillingManagerFactory(contextProvider, dataProvider);
  }

  public static BillingManager provide(Context context, RxGlobalManager rxGlobalManager) {
    return new BillingManager(context, rxGlobalManager);
  }

  @Override
  public BillingManager get() {
    return provide((Context) contextProvider.get(), (RxGlobalManager) dataProvider.get());
  }
}
