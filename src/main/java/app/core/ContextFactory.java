package app.core;

import android.content.Context;

import u9.b_2;

import ya.a_2;

/**
 * Builds a new AnalyticsTracker from the provided Context on every get(); nothing is cached.
 */
public final class ContextFactory implements b_2 {
  private final a_2 contextProvider;

  public ContextFactory(a_2 contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextFactory create(a_2 contextProvider) {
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
