/*
 * Creates KontomanagerSharedPreferences from a Context. get() fetches the Context from its
 * provider on each call and passes it to newInstance, which calls the constructor.
 */
package at.rallevex.android.kontomanager.sharedPreferences;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KontomanagerSharedPreferences_Factory implements Factory<KontomanagerSharedPreferences> {
  private final Provider<Context> contextProvider;

  public KontomanagerSharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public KontomanagerSharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static KontomanagerSharedPreferences_Factory create(Provider<Context> contextProvider) {
    return new KontomanagerSharedPreferences_Factory(contextProvider);
  }

  /**
   * Because this method is static, a caller that already holds a Context can build an instance
   * without creating this factory.
   */
  public static KontomanagerSharedPreferences newInstance(Context context) {
    return new KontomanagerSharedPreferences(context);
  }
}
