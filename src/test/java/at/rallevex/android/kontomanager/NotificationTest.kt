/*
 * Hands a notification carrying a location straight to the handler the started app gave OneSignal.
 * It then builds the activity from the intent that handler started and reads the address its
 * WebView loaded.
 */
package at.rallevex.android.kontomanager

import android.content.Intent
import android.webkit.WebView
import at.rallevex.android.kontomanager.ui.KontomanagerActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** An opened notification, delivered to the handler that OneSignal holds after the app started. */
@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    /**
     * Robolectric makes a fresh application per test, and its onCreate registers the handler used
     * below.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** Opens a notification with the given location and returns the address the started activity loads. */
    private fun open(location: String): String {
        OneSignal.openedHandler!!.notificationOpened(OSNotificationOpenedResult(OSNotification(JSONObject().put("location", location))))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(KontomanagerActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // Robolectric only records the started intent, so the activity is built from it here.
        val activity = Robolectric.buildActivity(KontomanagerActivity::class.java, intent).setup().get()
        return shadowOf(activity.findViewById<WebView>(R.id.webView)!!).lastLoadedUrl
    }

    @Test
    fun notificationLocationOpensTheAppThere() {
        // The location arrives percent-encoded and must be loaded decoded.
        assertEquals("https://kontomanager.example/app/rechnung?id=1", open("https%3A%2F%2Fkontomanager.example%2Fapp%2Frechnung%3Fid%3D1"))
    }

    @Test
    fun malformedLocationIsReportedAndTheStartAddressOpens() {
        // %zz is not a valid escape, so decoding throws, the error is reported and the activity
        // starts without the extra.
        assertEquals(app.getString(R.string.start_url), open("%zz"))
        assertEquals(listOf("recordException at.rallevex.android.kontomanager.analytics.exception.NotificationLocationException: location_encoding_error"),
            ShadowLog.getLogsForTag("FirebaseCrashlytics").map { it.msg })
    }
}
