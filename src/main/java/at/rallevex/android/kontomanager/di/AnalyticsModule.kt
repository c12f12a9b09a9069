/*
 * Supplies one Analytics for the app, built from a list of dispatchers. A build that provides HMS
 * dispatchers through the optional binding gets only those. An empty Optional, which is what
 * KontomanagerApplication passes, falls back to Google's services plus OneSignal.
 */
package at.rallevex.android.kontomanager.di

import android.content.Context
import at.rallevex.android.kontomanager.analytics.Analytics
import at.rallevex.android.kontomanager.analytics.GMSAnalyticsDispatcherImpl
import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher
import at.rallevex.android.kontomanager.analytics.OneSignalAnalyticsDispatcherImpl
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dagger.Module
import dagger.Provides
import java.util.Optional
import javax.inject.Singleton

@Module
object AnalyticsModule {

    /**
     * The HMS dispatchers when the flavour has them, else Google's services and OneSignal.
     */
    @Provides
    @Singleton
    fun provideAnalytics(
        hmsAnalyticsDispatcher: Optional<@JvmSuppressWildcards List<KontomanagerAnalyticsDispatcher>>,
        context: Context
    ): Analytics = Analytics(hmsAnalyticsDispatcher.orElseGet {
        // orElseGet builds this list only when the Optional is empty, so with HMS dispatchers
        // present the Firebase and Google Analytics instances are never fetched.
        listOf(
            GMSAnalyticsDispatcherImpl(
                FirebaseCrashlytics.getInstance(),
                FirebaseAnalytics.getInstance(context),
                GoogleAnalytics.getInstance(context)
            ),
            OneSignalAnalyticsDispatcherImpl()
        )
    })
}
