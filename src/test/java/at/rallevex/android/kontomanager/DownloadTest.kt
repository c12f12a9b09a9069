/*
 * Offers a download through the listener the activity set on its WebView and walks the
 * storage-permission paths: granted up front, asked then granted, denied, never ask again, and
 * both buttons of the rationale dialog. Each path ends in either one DownloadManager request,
 * checked field by field, or a toast with nothing enqueued.
 */
package at.rallevex.android.kontomanager

import android.Manifest
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.pm.PackageManager
import android.os.Environment
import android.os.Looper
import android.webkit.WebView
import at.rallevex.android.kontomanager.ui.KontomanagerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Downloads that the page offers, through the started activity's download listener. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {

    private val storage = Manifest.permission.WRITE_EXTERNAL_STORAGE
    private lateinit var activity: KontomanagerActivity

    @Before
    fun start() {
        activity = Launcher.launch() as KontomanagerActivity
    }

    /**
     * The URL, Content-Disposition and mime type here are what assertDownloadEnqueued expects
     * back; the listener ignores the user agent and the length.
     */
    private fun offerDownload() = shadowOf(activity.findViewById<WebView>(R.id.webView)!!).downloadListener
        .onDownloadStart("https://kontomanager.example/rechnung", "agent", "attachment; filename=\"rechnung.pdf\"", "application/pdf", 100)

    /**
     * Delivers the user's answer through the activity's override, as the system would after its
     * dialog.
     */
    private fun answer(result: Int) = activity.onRequestPermissionsResult(0, arrayOf(storage), intArrayOf(result))

    /**
     * Robolectric's package manager returns this for shouldShowRequestPermissionRationale, which
     * picks between the rationale, denied and never-ask paths.
     */
    private fun rationale(show: Boolean) = shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(storage, show)

    private fun downloads() = shadowOf(activity.getSystemService(DownloadManager::class.java))

    private fun assertDownloadEnqueued() {
        assertEquals(1, downloads().requestCount)
        val request = shadowOf(downloads().getRequest(0))
        assertEquals("https://kontomanager.example/rechnung", request.uri.toString())
        assertEquals("application/pdf", request.mimeType)
        // Only the last two path segments are compared, since the external storage root depends on
        // the environment.
        assertEquals(listOf(Environment.DIRECTORY_DOWNLOADS, "rechnung.pdf"), request.destination.pathSegments.takeLast(2))
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, request.notificationVisibility)
    }

    @Test
    fun withPermissionTheDownloadIsEnqueued() {
        // Granted beforehand, so requestBeginDownload runs straight from the listener.
        shadowOf(activity.application).grantPermissions(storage)
        offerDownload()
        assertDownloadEnqueued()
    }

    @Test
    fun withoutPermissionItIsAskedAndAGrantEnqueuesTheDownload() {
        offerDownload()
        // No rationale is due, so the system is asked at once.
        assertEquals(listOf(storage), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        answer(PackageManager.PERMISSION_GRANTED)
        assertDownloadEnqueued()
    }

    @Test
    fun deniedAndNeverAskAgainEachShowTheirMessage() {
        offerDownload()
        rationale(true)
        // While a rationale could still be shown, a denial counts as plain denied; after
        // rationale(false) the same denial counts as never ask again.
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(activity.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast())
        rationale(false)
        offerDownload()
        answer(PackageManager.PERMISSION_DENIED)
        assertEquals(activity.getString(R.string.permission_storage_never_ask), ShadowToast.getTextOfLatestToast())
        assertEquals(0, downloads().requestCount)
    }

    @Test
    fun rationaleProceedAsksAgainAndCancelShowsDenied() {
        rationale(true)
        offerDownload()
        // With a rationale due, the dialog comes first and nothing is requested yet.
        assertNull(shadowOf(activity).lastRequestedPermission)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Runs the queued click handling on the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(storage), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        offerDownload()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.permission_storage_denied), ShadowToast.getTextOfLatestToast())
    }
}
