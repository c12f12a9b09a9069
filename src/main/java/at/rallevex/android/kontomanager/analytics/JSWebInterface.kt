/*
 * Bridge object whose @JavascriptInterface methods can be called from JavaScript in a WebView
 * page. Rating requests go to the callback, and analytics calls go to Analytics. A null argument
 * coming from the page is reported through trackError and is not forwarded. logEvent turns its
 * JSON object text into a Bundle before passing it on.
 */
package at.rallevex.android.kontomanager.analytics

import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface
import at.rallevex.android.kontomanager.analytics.exception.JSWebInterfaceException
import org.json.JSONException
import org.json.JSONObject

class JSWebInterface(
    private val analytics: Analytics,
    private val requestRatingCallback: RequestRatingCallback
) {

    companion object {
        const val JS_WEBINTERFACE = "A1ANALYTICSWEBINTERFACE"
    }

    interface RequestRatingCallback {
        fun requestRating()
    }

    @JavascriptInterface
    fun requestRating() {
        requestRatingCallback.requestRating()
    }

    @JavascriptInterface
    fun logEvent(name: String?, jsonParams: String?) {
        if (name != null && jsonParams != null) {
            analytics.trackWebEvent(name, bundleFromJson(jsonParams))
        } else {
            analytics.trackError(JSWebInterfaceException("logEvent - JSON parameters or name null"))
        }
    }

    @JavascriptInterface
    fun setUserProperty(name: String?, value: String?) {
        if (name != null && value != null) {
            analytics.setUserProperty(name, value)
        } else {
            analytics.trackError(JSWebInterfaceException("setUserProperty - JSON name or value null"))
        }
    }

    @JavascriptInterface
    fun setTags(jsonParams: String?) {
        // An empty string is rejected here as well. In logEvent, by contrast, empty JSON is
        // allowed and becomes an empty Bundle.
        if (jsonParams != null && jsonParams.isNotEmpty()) {
            analytics.sendTags(jsonParams)
        } else {
            analytics.trackError(JSWebInterfaceException("JSON parameters null or empty"))
        }
    }

    /**
     * Only top-level keys are copied. Values of type String, Int, Double or Long are stored under
     * the same key. Any other value, such as a boolean, a nested object, an array or JSON null, is
     * reported and skipped, and the other keys are still kept. For example,
     * {"a":"x","b":2,"c":true} gives a="x" and b=2, and c is reported.
     */
    private fun bundleFromJson(json: String): Bundle {
        if (TextUtils.isEmpty(json)) return Bundle()

        val bundle = Bundle()
        try {
            val jsonObject = JSONObject(json)
            for (key in jsonObject.keys()) {
                val value = jsonObject.get(key)
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Double -> bundle.putDouble(key, value)
                    is Long -> bundle.putLong(key, value)
                    else -> analytics.trackError(JSWebInterfaceException("Value for key $key not one of [String, Integer, Long, Double]"))
                }
            }
        } catch (e: JSONException) {
            // A parse failure throws away the whole object, including any keys already copied, so
            // the event is still logged but with no parameters.
            analytics.trackError(JSWebInterfaceException("Failed to parse JSON, returning empty Bundle."))
            return Bundle()
        }
        return bundle
    }
}
