/*
 * Dispatcher in which sendTags is the only method with a body. It passes the JSON text from
 * JSWebInterface.setTags straight to OneSignal. Every other method is empty, so adding this class
 * to the Analytics list only affects tag sending.
 */
package at.rallevex.android.kontomanager.analytics

import android.os.Bundle
import at.rallevex.android.kontomanager.analytics.exception.WebViewException
import com.onesignal.OneSignal

/**
 * Wrapper for OneSignal tracking calls, primarily used for Tags.
 */
class OneSignalAnalyticsDispatcherImpl : KontomanagerAnalyticsDispatcher {

    override fun trackError(t: Throwable) {
    }

    override fun trackAppStart(appName: String) {
    }

    override fun trackNetworkUnAvailable() {
    }

    override fun trackInvoiceRequest() {
    }

    override fun trackCreditRequest() {
    }

    override fun trackExternalURL(url: String) {
    }

    override fun trackAdURL(clickenc: String) {
    }

    override fun trackScreen(name: String) {
    }

    override fun trackNotificationLocationEncodingError() {
    }

    override fun trackWebViewException(webViewException: WebViewException) {
    }

    override fun trackWebEvent(name: String, bundleFromJson: Bundle) {
    }

    override fun setUserProperty(name: String, value: String) {
    }

    override fun sendTags(jsonString: String) {
        // The JSON string is handed over without being parsed. JSWebInterface has already rejected
        // null or empty input before this point.
        OneSignal.sendTags(jsonString)
    }
}
