/*
 * Stand-in for the OneSignal push SDK, which no registry here serves: only the members the app
 * calls. Calls are logged under the tag "OneSignal"; no push service is reached, so an opened
 * notification is handed to the kept handler by whoever delivers it.
 */
package com.onesignal

import android.content.Context
import android.util.Log
import org.json.JSONObject

object OneSignal {
    private const val TAG = "OneSignal"

    /** The handler given at start, which an opened notification is delivered to. */
    var openedHandler: OSNotificationOpenedHandler? = null
        private set

    interface OSNotificationOpenedHandler {
        fun notificationOpened(result: OSNotificationOpenedResult)
    }

    @JvmStatic
    fun initWithContext(context: Context) {
        Log.i(TAG, "initWithContext ${context.packageName}")
    }

    @JvmStatic
    fun setNotificationOpenedHandler(handler: OSNotificationOpenedHandler?) {
        openedHandler = handler
        Log.i(TAG, "setNotificationOpenedHandler $handler")
    }

    @JvmStatic
    fun sendTags(jsonString: String) {
        Log.i(TAG, "sendTags $jsonString")
    }
}

class OSNotificationOpenedResult(val notification: OSNotification)

class OSNotification(val additionalData: JSONObject?)
