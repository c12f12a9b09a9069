package at.rallevex.android.kontomanager

import android.app.Application
import android.content.Context
import at.rallevex.android.kontomanager.analytics.Analytics
import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher
import at.rallevex.android.kontomanager.di.AnalyticsModule_ProvideAnalyticsFactory
import at.rallevex.android.kontomanager.di.AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory
import com.onesignal.OneSignal
import dagger.internal.DoubleCheck
import java.util.Optional
import javax.inject.Provider

/**
 * Joins the generated factories by hand, as a Dagger component would: one Analytics for the
 * app's life, and the notification handler registered with OneSignal.
 */
class KontomanagerApplication : Application() {

    lateinit var analytics: Analytics

    override fun onCreate() {
        super.onCreate()
        val contextProvider = Provider<Context> { this }
        // The play flavour has no HMS dispatchers.
        val hmsAnalyticsDispatcherProvider = Provider { Optional.empty<List<KontomanagerAnalyticsDispatcher>>() }
        val analyticsProvider = DoubleCheck.provider<AnalyticsModule_ProvideAnalyticsFactory, Analytics>(
            AnalyticsModule_ProvideAnalyticsFactory.create(hmsAnalyticsDispatcherProvider, contextProvider)
        )
        analytics = analyticsProvider.get()
        OneSignal.initWithContext(this)
        OneSignal.setNotificationOpenedHandler(
            AppModule_ProvideOneSignalOSNotificationOpenedHandlerFactory.create(contextProvider, analyticsProvider).get()
        )
    }
}
