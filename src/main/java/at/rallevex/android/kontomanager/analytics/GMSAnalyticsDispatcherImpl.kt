/*
 * Sends tracking calls to three back ends. Errors go to Crashlytics, the fixed app events go to
 * Google Analytics as event hits, and screens go to Google Analytics as screen views. URL clicks,
 * ad clicks, web events and user properties go to Firebase Analytics. Google Analytics trackers
 * are built only when first needed and are cached per TrackerName by getTracker.
 * setupAndSendGAEvent sends one identical event hit to each tracker in the list it is given. Tag
 * sending does nothing in this class.
 */
package at.rallevex.android.kontomanager.analytics

import android.os.Bundle
import at.rallevex.android.kontomanager.R
import at.rallevex.android.kontomanager.analytics.exception.NotificationLocationException
import at.rallevex.android.kontomanager.analytics.exception.WebViewException
import com.google.android.gms.analytics.GoogleAnalytics
import com.google.android.gms.analytics.HitBuilders
import com.google.android.gms.analytics.Tracker
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Wrapper for Google Analytics, Firebase Analytics and Crashlytics tracking calls.
 */
class GMSAnalyticsDispatcherImpl(
    private val firebaseCrashlytics: FirebaseCrashlytics,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val googleAnalytics: GoogleAnalytics
) : KontomanagerAnalyticsDispatcher {

    /**
     * setupAndSendGAEvent uses category and action as the Google Analytics event fields. The label
     * comes from each call.
     */
    enum class GAEvent(val category: String, val action: String) {
        APPSTART("AppStart", "Start"),
        NETWORK_UNAVAILABLE("Error", "no internet connectivity"),
        INVOICE_REQUEST("Rechnung", "Rechnung anzeigen"),
        CREDIT_REQUEST("Guthaben", "Guthaben aufladen")
    }

    /**
     * category becomes the Firebase event name, and action becomes the key of the single parameter
     * that holds the value passed in.
     */
    enum class FAEvent(val category: String, val action: String) {
        EXTERNAL_URL("external_url", "external_url"),
        CLICKENC("clickenc", "clickenc")
    }

    enum class TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER
    }

    /**
     * getTracker checks containsKey and not the stored value, so a null stored here is kept and
     * never rebuilt.
     */
    private val googleAnalyticsTrackers = HashMap<TrackerName, Tracker?>()

    override fun trackError(t: Throwable) {
        firebaseCrashlytics.recordException(t)
    }

    override fun trackAppStart(appName: String) {
        // App start goes to both trackers, with the app name as the event label.
        setupAndSendGAEvent(GAEvent.APPSTART, appName, listOf(TrackerName.APP_TRACKER, TrackerName.GLOBAL_TRACKER))
    }

    override fun trackNetworkUnAvailable() {
        // This event has no label of its own, so an empty label is sent.
        setupAndSendGAEvent(
            GAEvent.NETWORK_UNAVAILABLE,
            "",
            listOf(TrackerName.APP_TRACKER, TrackerName.GLOBAL_TRACKER)
        )
    }

    override fun trackInvoiceRequest() {
        // Invoice and credit requests go only to the app tracker, unlike app start and network
        // errors.
        setupAndSendGAEvent(GAEvent.INVOICE_REQUEST, "", listOf(TrackerName.APP_TRACKER))
    }

    override fun trackCreditRequest() {
        setupAndSendGAEvent(GAEvent.CREDIT_REQUEST, "", listOf(TrackerName.APP_TRACKER))
    }

    override fun trackExternalURL(url: String) {
        firebaseAnalytics.logEvent(FAEvent.EXTERNAL_URL.category) {
            param(FAEvent.EXTERNAL_URL.action, url)
        }
    }

    override fun trackAdURL(clickenc: String) {
        firebaseAnalytics.logEvent(FAEvent.CLICKENC.category) {
            param(FAEvent.CLICKENC.action, clickenc)
        }
    }

    override fun setUserProperty(name: String, value: String) {
        firebaseAnalytics.setUserProperty(name, value)
    }

    override fun trackScreen(name: String) {
        // The screen view is sent through the app tracker only. If that tracker is null, both
        // calls are skipped.
        val tracker = getTracker(TrackerName.APP_TRACKER)
        // The screen name has to be set on the tracker before send, because the screen view hit
        // takes its screen name from the tracker.
        tracker?.setScreenName(name)
        tracker?.send(HitBuilders.ScreenViewBuilder().build())
    }

    override fun trackNotificationLocationEncodingError() {
        // This is not an analytics event. It is wrapped in an exception so that it is recorded in
        // Crashlytics.
        trackError(NotificationLocationException("location_encoding_error"))
    }

    override fun trackWebViewException(webViewException: WebViewException) {
        trackError(webViewException)
    }

    override fun sendTags(jsonString: String) {
    }

    override fun trackWebEvent(name: String, bundleFromJson: Bundle) {
        firebaseAnalytics.logEvent(name, bundleFromJson)
    }

    private fun setupAndSendGAEvent(analyticsEvent: GAEvent, label: String, trackers: List<TrackerName>) {
        trackers.forEach { trackerName ->
            val tracker = getTracker(trackerName)
            tracker?.send(
                HitBuilders.EventBuilder()
                    .setCategory(analyticsEvent.category)
                    .setAction(analyticsEvent.action)
                    .setLabel(label)
                    .build()
            )
        }
    }

    /**
     * Synchronized, so that two threads asking for the same uncached name at the same moment
     * cannot each build a tracker.
     */
    @Synchronized
    internal fun getTracker(trackerId: TrackerName): Tracker? {
        if (!googleAnalyticsTrackers.containsKey(trackerId)) {
            var tracker: Tracker? = null
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = googleAnalytics.newTracker(R.xml.app_tracker)
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = googleAnalytics.newTracker(R.xml.global_tracker)
            }
            googleAnalyticsTrackers[trackerId] = tracker
        }
        return googleAnalyticsTrackers[trackerId]
    }
}
