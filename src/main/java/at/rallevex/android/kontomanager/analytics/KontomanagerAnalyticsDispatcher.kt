/*
 * Contract that every analytics back end implements. Analytics sends each call to a list of these.
 * Each implementation picks the calls it acts on and can leave the others empty.
 */
package at.rallevex.android.kontomanager.analytics

import android.os.Bundle
import at.rallevex.android.kontomanager.analytics.exception.WebViewException

interface KontomanagerAnalyticsDispatcher {
    fun trackError(t: Throwable)
    fun trackAppStart(appName: String)
    fun trackNetworkUnAvailable()
    fun trackInvoiceRequest()
    fun trackCreditRequest()
    fun trackExternalURL(url: String)
    fun trackAdURL(clickenc: String)
    fun trackScreen(name: String)
    fun trackNotificationLocationEncodingError()
    fun trackWebViewException(webViewException: WebViewException)
    /**
     * In this code, the Bundle is built from page JSON by JSWebInterface.
     */
    fun trackWebEvent(name: String, bundleFromJson: Bundle)
    fun setUserProperty(name: String, value: String)
    fun sendTags(jsonString: String)
}
