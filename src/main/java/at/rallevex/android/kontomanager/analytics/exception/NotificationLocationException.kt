/*
 * Recorded to Crashlytics when a notification's location cannot be URL-decoded, as
 * NotificationTest expects.
 */
package at.rallevex.android.kontomanager.analytics.exception

class NotificationLocationException(message: String) : Exception(message)
