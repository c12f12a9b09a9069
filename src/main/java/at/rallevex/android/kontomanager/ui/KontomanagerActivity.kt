/*
 * Sets up the WebView with JavaScript, a JS bridge bound to the application's Analytics and a
 * download listener, then loads the address. Downloads pass through PermissionsDispatcher's
 * requestBeginDownloadWithPermissionCheck, which calls back the annotated methods;
 * onRequestPermissionsResult forwards the system's answer to it.
 */
package at.rallevex.android.kontomanager.ui

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.webkit.URLUtil
import android.webkit.WebView
import android.widget.Toast
import at.rallevex.android.kontomanager.BuildConfig
import at.rallevex.android.kontomanager.KontomanagerApplication
import at.rallevex.android.kontomanager.R
import at.rallevex.android.kontomanager.analytics.JSWebInterface
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

/**
 * Shows the portal in a WebView: its start address, or the address that an opened notification
 * hands on under EXTRA_LOCATION.
 */
@RuntimePermissions
class KontomanagerActivity : Activity(), JSWebInterface.RequestRatingCallback {

    companion object {
        /**
         * Intent extra key, also read as the key in a notification's additional data, so both
         * sides share this one value.
         */
        const val EXTRA_LOCATION = "location"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kontomanager)
        val webView = findViewById<WebView>(R.id.webView)!!
        webView.settings.javaScriptEnabled = true
        // The cast needs KontomanagerApplication as the manifest's Application, whose onCreate has
        // set analytics before any activity is created.
        webView.addJavascriptInterface(
            JSWebInterface((application as KontomanagerApplication).analytics, this),
            JSWebInterface.JS_WEBINTERFACE
        )
        // guessFileName takes the name from Content-Disposition when it can, so attachment;
        // filename="rechnung.pdf" yields rechnung.pdf.
        webView.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            requestBeginDownloadWithPermissionCheck(URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, url)
        }
        // A notification's decoded address wins; without that extra the start_url resource loads.
        webView.loadUrl(intent.getStringExtra(EXTRA_LOCATION) ?: getString(R.string.start_url))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the result to PermissionsDispatcher, which then calls requestBeginDownload or
        // the denied or never-ask handler; without this forward a grant starts nothing.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Reached only with the permission held; saves into the public Downloads folder and keeps a
     * system notification shown after completion.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun requestBeginDownload(filename: String?, mimeType: String?, downloadUrl: String?) {
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setMimeType(mimeType)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }

    /**
     * Shown when a rationale is due; proceed asks the system again, and cancel routes to the
     * denied handler.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showRationaleForExternalStorage(request: GrantableRequest) {
        AlertDialog.Builder(this)
            .setMessage(R.string.permission_storage_rationale)
            .setPositiveButton(R.string.proceed) { _, _ -> request.proceed() }
            .setNegativeButton(R.string.cancel) { _, _ -> request.cancel() }
            .show()
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showDeniedForExternalStorage() {
        Toast.makeText(this, R.string.permission_storage_denied, Toast.LENGTH_LONG).show()
    }

    /**
     * Called for a denial once the system no longer offers a rationale; a denial while it still
     * does goes to showDeniedForExternalStorage.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    fun showNeverAskForExternalStorage() {
        Toast.makeText(this, R.string.permission_storage_never_ask, Toast.LENGTH_LONG).show()
    }

    override fun requestRating() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)))
    }
}
