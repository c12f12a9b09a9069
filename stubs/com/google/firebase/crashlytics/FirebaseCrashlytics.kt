/*
 * Stand-in for Firebase Crashlytics, which no registry here serves: recorded exceptions are logged
 * under the tag "FirebaseCrashlytics" instead of being sent.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.e("FirebaseCrashlytics", "recordException $throwable")
    }

    companion object {
        @JvmStatic
        fun getInstance() = FirebaseCrashlytics()
    }
}
