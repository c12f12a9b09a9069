package at.rallevex.android.kontomanager

import android.app.Activity
import android.webkit.WebView
import at.rallevex.android.kontomanager.analytics.JSWebInterface
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric as Android does (the manifest's Application, then its launcher
 * activity) and prints what its screen holds. Run with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    @Test
    fun start() {
        val webView = launch().findViewById<WebView>(R.id.webView)!!
        println("address: ${shadowOf(webView).lastLoadedUrl}")
        println("javascript: ${webView.settings.javaScriptEnabled}")
        println("interface: ${JSWebInterface.JS_WEBINTERFACE} -> ${shadowOf(webView).getJavascriptInterface(JSWebInterface.JS_WEBINTERFACE)}")
    }

    companion object {
        /** The launcher activity, started from the intent that the package manager gives for the app. */
        fun launch(): Activity {
            val context = RuntimeEnvironment.getApplication()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
            return Robolectric.buildActivity(activityClass, intent).setup().get()
        }

        @JvmStatic
        fun main(args: Array<String>) {
            exitProcess(if (JUnitCore.runClasses(Launcher::class.java).wasSuccessful()) 0 else 1)
        }
    }
}
