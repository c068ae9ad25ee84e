/*
 * Dagger factory that builds an AnalyticsTracker. get takes a Context from the stored provider and
 * passes it to newInstance, so each call returns a new tracker.
 */
package app.core;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextFactory implements Factory {
  private final Provider contextProvider;

  public ContextFactory(Provider contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(Provider contextProvider) {
    return new ContextFactory(contextProvider);
  }

  public static AnalyticsTracker newInstance(Context context) {
    return new AnalyticsTracker(context);
  }

  @Override
  public AnalyticsTracker get() {
    return newInstance((Context) contextProvider.get());
  }
}
