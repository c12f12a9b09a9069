/*
 * Supplies the notification-opened handler; being unscoped, it builds a new handler on each
 * request, and KontomanagerApplication registers one with OneSignal at start.
 */
package at.rallevex.android.kontomanager.di

import android.content.Context
import at.rallevex.android.kontomanager.analytics.Analytics
import at.rallevex.android.kontomanager.notification.KontomanagerNotificationOpenedHandlerImpl
import com.onesignal.OneSignal
import dagger.Module
import dagger.Provides

@Module
object AppModule {

    @Provides
    fun provideOneSignalOSNotificationOpenedHandler(context: Context, analytics: Analytics): OneSignal.OSNotificationOpenedHandler =
        KontomanagerNotificationOpenedHandlerImpl(context, analytics)
}
