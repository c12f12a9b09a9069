/*
 * Turns an opened push notification into a start of KontomanagerActivity, handing on the decoded
 * location as an intent extra when there is one.
 */
package at.rallevex.android.kontomanager.notification

import android.content.Context
import android.content.Intent
import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher
import at.rallevex.android.kontomanager.ui.KontomanagerActivity
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import java.net.URLDecoder
import javax.inject.Inject

/**
 * Opens the app at the portal address that a notification's additional data holds under
 * `location` (URL-encoded), else at its start address.
 */
class KontomanagerNotificationOpenedHandlerImpl @Inject constructor(
    private val context: Context,
    private val analytics: KontomanagerAnalyticsDispatcher
) : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        // NEW_TASK is required because the injected context is the Application, not an activity.
        val intent = Intent(context, KontomanagerActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A null additionalData and a missing key, for which optString returns an empty string,
        // both skip the extra.
        val location = result.notification.additionalData?.optString(KontomanagerActivity.EXTRA_LOCATION)
        if (!location.isNullOrEmpty()) {
            try {
                intent.putExtra(KontomanagerActivity.EXTRA_LOCATION, URLDecoder.decode(location, "UTF-8"))
            } catch (e: IllegalArgumentException) {
                // A malformed escape such as %zz lands here; the intent still starts, only without
                // the extra.
                analytics.trackNotificationLocationEncodingError()
            }
        }
        context.startActivity(intent)
    }
}
