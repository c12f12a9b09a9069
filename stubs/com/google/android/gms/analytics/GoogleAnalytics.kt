/*
 * Stand-in for Google Analytics (play-services-analytics), which no registry here serves: only the
 * members the app calls. A tracker reads its ga_trackingId from its XML config, and every hit is
 * logged under the tag "GoogleAnalytics" with that id and the tracker's screen name instead of
 * being sent.
 */
package com.google.android.gms.analytics

import android.content.Context
import android.util.Log
import org.xmlpull.v1.XmlPullParser

private const val TAG = "GoogleAnalytics"

class GoogleAnalytics private constructor(private val context: Context) {

    fun newTracker(configResId: Int): Tracker {
        val parser = context.resources.getXml(configResId)
        var trackingId: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType == XmlPullParser.START_TAG && parser.getAttributeValue(null, "name") == "ga_trackingId") {
                trackingId = parser.nextText()
            }
        }
        parser.close()
        Log.i(TAG, "newTracker tid=$trackingId")
        return Tracker(trackingId)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = GoogleAnalytics(context.applicationContext)
    }
}

class Tracker internal constructor(private val trackingId: String?) {
    private var screenName: String? = null

    fun setScreenName(name: String?) {
        screenName = name
    }

    fun send(params: Map<String, String>) {
        Log.i(TAG, "send tid=$trackingId screen=$screenName $params")
    }
}

class HitBuilders {
    class EventBuilder {
        private val params = linkedMapOf("type" to "event")
        fun setCategory(category: String) = apply { params["category"] = category }
        fun setAction(action: String) = apply { params["action"] = action }
        fun setLabel(label: String) = apply { params["label"] = label }
        fun build(): Map<String, String> = params
    }

    class ScreenViewBuilder {
        fun build(): Map<String, String> = mapOf("type" to "screenview")
    }
}
