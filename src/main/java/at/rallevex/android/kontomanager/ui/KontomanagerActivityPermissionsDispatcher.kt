/*
 * Runs the download only after the external-storage write permission is held. If it is already
 * granted, requestBeginDownload runs at once. Otherwise the call's arguments are kept as a pending
 * request, and either a rationale is shown or the system prompt is opened. The activity's
 * permission result must be forwarded to onRequestPermissionsResult, which then grants the pending
 * request or shows a denial message.
 */
@file:JvmName("KontomanagerActivityPermissionsDispatcher")

package at.rallevex.android.kontomanager.ui

import android.Manifest

import androidx.core.app.ActivityCompat

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

internal const val REQUEST_REQUESTBEGINDOWNLOAD = 0

/**
 * Shared by both functions and holds one pending call at a time, so a second request made before
 * the result arrives replaces the first.
 */
private var PENDING_REQUESTBEGINDOWNLOAD: GrantableRequest? = null

internal val PERMISSION_REQUESTBEGINDOWNLOAD = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

fun KontomanagerActivity.requestBeginDownloadWithPermissionCheck(filename: String?, mimeType: String?, downloadUrl: String?) {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_REQUESTBEGINDOWNLOAD)) {
        requestBeginDownload(filename, mimeType, downloadUrl)
    } else {
        PENDING_REQUESTBEGINDOWNLOAD = KontomanagerActivityRequestBeginDownloadPermissionRequest(this, filename, mimeType, downloadUrl)
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTBEGINDOWNLOAD)) {
            // The rationale handler gets the request and decides whether to call proceed or cancel
            // on it.
            PENDING_REQUESTBEGINDOWNLOAD?.let { showRationaleForExternalStorage(it) }
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_REQUESTBEGINDOWNLOAD, REQUEST_REQUESTBEGINDOWNLOAD)
        }
    }
}

fun KontomanagerActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) = when (requestCode) {
    REQUEST_REQUESTBEGINDOWNLOAD -> {
        if (PermissionUtils.verifyPermissions(*grantResults)) {
            PENDING_REQUESTBEGINDOWNLOAD?.grant()
        } else {
            // A denial with no rationale to show is treated as the user having chosen never to be
            // asked again.
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_REQUESTBEGINDOWNLOAD)) {
                showNeverAskForExternalStorage()
            } else {
                showDeniedForExternalStorage()
            }
        }
        // Cleared on both success and denial, so a later result cannot replay an old download.
        PENDING_REQUESTBEGINDOWNLOAD = null
        Unit
    }
    else -> {
        // Do nothing.
        Unit
    }
}
