/*
 * Stand-in for Firebase Analytics, which no registry here serves: only the members the app calls.
 * Events and user properties are logged under the tag "FirebaseAnalytics" instead of being sent.
 */
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "logEvent $name $params")
    }

    fun setUserProperty(name: String, value: String?) {
        Log.i(TAG, "setUserProperty $name=$value")
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"

        @JvmStatic
        fun getInstance(context: Context) = FirebaseAnalytics()
    }
}
