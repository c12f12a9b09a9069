/*
 * Keeps the download arguments until the permission decision arrives. It reaches the activity only
 * through a weak reference, so a pending request does not keep it alive, and each callback does
 * nothing once the activity is gone.
 */
package at.rallevex.android.kontomanager.ui

import androidx.core.app.ActivityCompat

import java.lang.ref.WeakReference

import permissions.dispatcher.GrantableRequest

internal class KontomanagerActivityRequestBeginDownloadPermissionRequest(target: KontomanagerActivity, private val filename: String?, private val mimeType: String?, private val downloadUrl: String?) : GrantableRequest {

    private val weakTarget: WeakReference<KontomanagerActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        // Uses the same request code so the result is routed back to onRequestPermissionsResult.
        ActivityCompat.requestPermissions(target, PERMISSION_REQUESTBEGINDOWNLOAD, REQUEST_REQUESTBEGINDOWNLOAD)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.showDeniedForExternalStorage()
    }

    override fun grant() {
        val target = weakTarget.get() ?: return
        // Replays the original call with the saved arguments.
        target.requestBeginDownload(filename, mimeType, downloadUrl)
    }

}
