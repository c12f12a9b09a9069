/*
 * Reaches analytics through the exact bridge object the launched activity registered and through
 * the application's Analytics. It then reads what the SDK classes under stubs logged, one
 * ShadowLog tag per SDK, after a fresh launch.
 */
package at.rallevex.android.kontomanager

import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import at.rallevex.android.kontomanager.analytics.JSWebInterface
import at.rallevex.android.kontomanager.analytics.KontomanagerAnalyticsDispatcher
import at.rallevex.android.kontomanager.di.AnalyticsModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.util.Optional

/** The page's JS bridge and the analytics calls, through the objects that the started app holds. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private lateinit var activity: Activity
    private lateinit var bridge: JSWebInterface
    /**
     * A getter, so it reads the Analytics of the application behind the current test's activity.
     */
    private val analytics get() = (activity.application as KontomanagerApplication).analytics

    @Before
    fun start() {
        activity = Launcher.launch()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        // ShadowWebView keeps the added interfaces, so this is the same JSWebInterface instance
        // the page would call.
        bridge = shadowOf(webView).getJavascriptInterface(JSWebInterface.JS_WEBINTERFACE) as JSWebInterface
        // Drops start-up logging such as OneSignal's init, so each test sees only its own calls.
        ShadowLog.clear()
    }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun logEventKeepsStringIntLongAndDoubleAndReportsOtherValues() {
        // 3000000000 is beyond Int range and must survive as a long; the boolean b is left out of
        // the bundle and reported to Crashlytics.
        bridge.logEvent("purchase", """{"s":"x","i":7,"l":3000000000,"d":1.5,"b":true}""")
        val event = logs("FirebaseAnalytics").single()
        listOf("logEvent purchase", "s=x", "i=7", "l=3000000000", "d=1.5").forEach { assertTrue(event, it in event) }
        assertFalse(event, "b=" in event)
        assertTrue(logs("FirebaseCrashlytics").single().contains("Value for key b not one of"))
    }

    @Test
    fun badJsonNullArgumentsAndEmptyTagsAreReported() {
        // Four bad calls: unparsable JSON, a null event name, a null property value and an empty
        // tag string. Only the first still logs an event, with an empty bundle.
        bridge.logEvent("broken", "{not json")
        bridge.logEvent(null, "{}")
        bridge.setUserProperty("plan", null)
        bridge.setTags("")
        assertEquals(listOf("logEvent broken Bundle[{}]"), logs("FirebaseAnalytics"))
        val errors = logs("FirebaseCrashlytics")
        // One Crashlytics record per bad call, checked in call order.
        assertEquals(4, errors.size)
        listOf("Failed to parse JSON", "logEvent - JSON parameters or name null", "setUserProperty - JSON name or value null",
            "JSON parameters null or empty").forEachIndexed { i, text -> assertTrue(errors[i], text in errors[i]) }
        // The empty tag string never reaches OneSignal.
        assertTrue(logs("OneSignal").isEmpty())
    }

    @Test
    fun userPropertiesGoToFirebaseAndTagsToOneSignal() {
        bridge.setUserProperty("plan", "prepaid")
        bridge.setTags("""{"tarif":"basic"}""")
        assertEquals(listOf("setUserProperty plan=prepaid"), logs("FirebaseAnalytics"))
        assertEquals(listOf("""sendTags {"tarif":"basic"}"""), logs("OneSignal"))
    }

    @Test
    fun requestRatingOpensTheAppsStorePage() {
        bridge.requestRating()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The id comes from BuildConfig.APPLICATION_ID, so this expectation follows the build's
        // application id.
        assertEquals("market://details?id=at.rallevex.android.wowww", intent.dataString)
    }

    @Test
    fun gaEventsReachTheirTrackers() {
        // trackAppStart sends to two trackers and the other calls go to the first one only, giving
        // four hits in call order.
        analytics.trackAppStart("Kontomanager")
        analytics.trackInvoiceRequest()
        analytics.trackScreen("Rechnung")
        // newTracker lines share this tag, so only the send lines are kept.
        val hits = logs("GoogleAnalytics").filter { it.startsWith("send") }
        assertEquals(4, hits.size)
        assertTrue(hits[0], hits[0].startsWith("send tid=UA-00000000-1") && "category=AppStart" in hits[0] && "label=Kontomanager" in hits[0])
        assertTrue(hits[1], hits[1].startsWith("send tid=UA-00000000-2") && "category=AppStart" in hits[1])
        assertTrue(hits[2], hits[2].startsWith("send tid=UA-00000000-1") && "category=Rechnung" in hits[2])
        // The screen name set on the tracker shows in the hit that send logs.
        assertTrue(hits[3], hits[3].startsWith("send tid=UA-00000000-1 screen=Rechnung") && "type=screenview" in hits[3])
    }

    @Test
    fun externalUrlsGoToFirebaseAndErrorsToCrashlytics() {
        analytics.trackExternalURL("https://example.org/")
        analytics.trackError(IllegalStateException("boom"))
        assertEquals(listOf("logEvent external_url Bundle[{external_url=https://example.org/}]"), logs("FirebaseAnalytics"))
        assertEquals(listOf("recordException java.lang.IllegalStateException: boom"), logs("FirebaseCrashlytics"))
    }

    @Test
    fun presentHmsDispatchersAreUsedAlone() {
        val calls = mutableListOf<String>()
        // A dynamic proxy records the name of each method called on it and returns null, which is
        // enough here for a method returning Unit.
        val hms = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(KontomanagerAnalyticsDispatcher::class.java)) { _, method, _ ->
            calls += method.name
            null
        } as KontomanagerAnalyticsDispatcher
        // Calls the module directly with a present list, unlike the app's empty Optional.
        AnalyticsModule.provideAnalytics(Optional.of(listOf(hms)), activity).trackError(IllegalStateException("boom"))
        assertEquals(listOf("trackError"), calls)
        // An empty Crashlytics log shows that no Google dispatcher handled the error.
        assertTrue(logs("FirebaseCrashlytics").isEmpty())
    }
}
