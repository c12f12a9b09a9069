/*
 * Checks a plain launch: the launcher activity loads the start_url resource with JavaScript on and
 * a JSWebInterface under JS_WEBINTERFACE, which the page needs in order to reach the bridge.
 */
package at.rallevex.android.kontomanager

import android.webkit.WebView
import at.rallevex.android.kontomanager.analytics.JSWebInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun launcherActivityLoadsStartAddressWithTheJsBridge() {
        // Launched from the package manager's launch intent, the same way the system starts the
        // app.
        val activity = Launcher.launch()
        val webView = activity.findViewById<WebView>(R.id.webView)!!
        assertEquals(activity.getString(R.string.start_url), shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(shadowOf(webView).getJavascriptInterface(JSWebInterface.JS_WEBINTERFACE) is JSWebInterface)
    }
}
