/*
 * Sends each tracking call on to every dispatcher in the list it was built with, in list order, so
 * that one call reaches every back end. The class holds no state apart from that list, and an
 * empty list turns every call into a no-op. Nothing catches exceptions here, so if one dispatcher
 * throws, the loop stops and the dispatchers after it never get that call.
 */
package at.rallevex.android.kontomanager.analytics

import android.os.Bundle
import at.rallevex.android.kontomanager.analytics.exception.WebViewException

/**
 * Analytics wrapper, which dispatches to child Analytics objects.
 */
class Analytics(private val dispatchers: List<KontomanagerAnalyticsDispatcher>) : KontomanagerAnalyticsDispatcher {

    override fun trackError(t: Throwable) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackError(t)
        }
    }

    override fun trackAppStart(appName: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackAppStart(appName)
        }
    }

    override fun trackNetworkUnAvailable() {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackNetworkUnAvailable()
        }
    }

    override fun trackInvoiceRequest() {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackInvoiceRequest()
        }
    }

    override fun trackCreditRequest() {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackCreditRequest()
        }
    }

    override fun trackExternalURL(url: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackExternalURL(url)
        }
    }

    override fun trackAdURL(clickenc: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackAdURL(clickenc)
        }
    }

    override fun trackScreen(name: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackScreen(name)
        }
    }

    override fun trackNotificationLocationEncodingError() {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackNotificationLocationEncodingError()
        }
    }

    override fun trackWebViewException(webViewException: WebViewException) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackWebViewException(webViewException)
        }
    }

    /**
     * Every dispatcher gets the same Bundle instance, so if one dispatcher changes it, the later
     * dispatchers in the list see the change.
     */
    override fun trackWebEvent(name: String, bundleFromJson: Bundle) {
        dispatchers.forEach { dispatcher ->
            dispatcher.trackWebEvent(name, bundleFromJson)
        }
    }

    override fun setUserProperty(name: String, value: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.setUserProperty(name, value)
        }
    }

    /**
     * The JSON text is passed on as it is, without being parsed. Each dispatcher decides whether
     * to use it.
     */
    override fun sendTags(jsonString: String) {
        dispatchers.forEach { dispatcher ->
            dispatcher.sendTags(jsonString)
        }
    }
}
