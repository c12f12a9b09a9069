/*
 * Exception carrying just a message, passed straight to the Exception constructor.
 */
package at.rallevex.android.kontomanager.analytics.exception

class WebViewException(message: String) : Exception(message)
