/*
 * Provides the handler OneSignal invokes when a notification is opened. get() obtains a Context
 * and an Analytics from its providers and delegates to the AppModule singleton, whose result is
 * checked for null before it is returned.
 */
package at.rallevex.android.kontomanager.di;

import android.content.Context;

import at.rallevex.android.kontomanager.analytics.Analytics;

import com.onesignal.OneSignal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory implements Factory<OneSignal.OSNotificationOpenedHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Analytics> analyticsProvider;

  public AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory(
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public OneSignal.OSNotificationOpenedHandler get() {
    // The module method runs again on each call with freshly fetched dependencies, unless the
    // providers themselves return cached instances.
    return provideOneSignalOSNotificationOpenedHandler(contextProvider.get(), analyticsProvider.get());
  }

  public static AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory create(
      Provider<Context> contextProvider, Provider<Analytics> analyticsProvider) {
    return new AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory(contextProvider, analyticsProvider);
  }

  public static OneSignal.OSNotificationOpenedHandler provideOneSignalOSNotificationOpenedHandler(
      Context context, Analytics analytics) {
    // A null handler from the module raises NullPointerException here instead of being returned to
    // OneSignal.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideOneSignalOSNotificationOpenedHandler(context, analytics));
  }
}
