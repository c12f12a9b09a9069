/*
 * Exception carrying just a message, with no fields or behaviour of its own.
 */
package at.rallevex.android.kontomanager.analytics.exception

class JSWebInterfaceException(message: String) : Exception(message)
