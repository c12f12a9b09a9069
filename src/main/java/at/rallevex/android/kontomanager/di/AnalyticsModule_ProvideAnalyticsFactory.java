/*
 * Supplies Analytics for injection. get() takes an optional dispatcher list and a Context from its
 * two providers and passes them to the AnalyticsModule singleton's provideAnalytics. The static
 * create and provideAnalytics methods let callers build the factory or run the provision without
 * an instance.
 */
package at.rallevex.android.kontomanager.di;

import android.content.Context;

import at.rallevex.android.kontomanager.analytics.Analytics;
import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;
import java.util.Optional;

import javax.inject.Provider;

public final class AnalyticsModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  /**
   * An empty Optional is handed to the module unchanged; any handling of a missing list happens
   * there.
   */
  private final Provider<Optional<List<KontomanagerAnalyticsDispatcher>>> hmsAnalyticsDispatcherProvider;

  private final Provider<Context> contextProvider;

  public AnalyticsModule_ProvideAnalyticsFactory(
      Provider<Optional<List<KontomanagerAnalyticsDispatcher>>> hmsAnalyticsDispatcherProvider,
      Provider<Context> contextProvider) {
    this.hmsAnalyticsDispatcherProvider = hmsAnalyticsDispatcherProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // Both providers are queried on every call, and nothing is cached in this factory.
    return provideAnalytics(hmsAnalyticsDispatcherProvider.get(), contextProvider.get());
  }

  public static AnalyticsModule_ProvideAnalyticsFactory create(
      Provider<Optional<List<KontomanagerAnalyticsDispatcher>>> hmsAnalyticsDispatcherProvider,
      Provider<Context> contextProvider) {
    return new AnalyticsModule_ProvideAnalyticsFactory(hmsAnalyticsDispatcherProvider, contextProvider);
  }

  public static Analytics provideAnalytics(
      Optional<List<KontomanagerAnalyticsDispatcher>> hmsAnalyticsDispatcher, Context context) {
    // Throws NullPointerException when the module method returns null, so a null Analytics never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(AnalyticsModule.INSTANCE.provideAnalytics(hmsAnalyticsDispatcher, context));
  }
}
