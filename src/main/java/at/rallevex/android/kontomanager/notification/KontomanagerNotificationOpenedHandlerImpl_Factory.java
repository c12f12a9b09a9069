/*
 * Builds KontomanagerNotificationOpenedHandlerImpl through its constructor rather than a module
 * method. get() reads a Context and a single KontomanagerAnalyticsDispatcher from the providers
 * and passes them to newInstance.
 */
package at.rallevex.android.kontomanager.notification;

import android.content.Context;

import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KontomanagerNotificationOpenedHandlerImpl_Factory implements Factory<KontomanagerNotificationOpenedHandlerImpl> {
  private final Provider<Context> contextProvider;

  /**
   * Supplies one KontomanagerAnalyticsDispatcher, not an Analytics object or an optional
   * dispatcher list.
   */
  private final Provider<KontomanagerAnalyticsDispatcher> analyticsProvider;

  public KontomanagerNotificationOpenedHandlerImpl_Factory(Provider<Context> contextProvider,
      Provider<KontomanagerAnalyticsDispatcher> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public KontomanagerNotificationOpenedHandlerImpl get() {
    // No null check is applied, unlike the module-backed factories, because a constructor call
    // cannot yield null.
    return newInstance(contextProvider.get(), analyticsProvider.get());
  }

  public static KontomanagerNotificationOpenedHandlerImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<KontomanagerAnalyticsDispatcher> analyticsProvider) {
    return new KontomanagerNotificationOpenedHandlerImpl_Factory(contextProvider, analyticsProvider);
  }

  public static KontomanagerNotificationOpenedHandlerImpl newInstance(Context context,
      KontomanagerAnalyticsDispatcher analytics) {
    return new KontomanagerNotificationOpenedHandlerImpl(context, analytics);
  }
}
