/*
 * Downloads a PDF from a URL passed in the launching intent, optionally with POST data, saves it
 * to the device's Downloads area and opens it. initContent reads the extras, then either shows an
 * optional confirmation dialog (API 33 and up) or asks for storage permission through
 * DownloadPermissions, after which DownloadFileRunnable starts the work. startDownload runs a
 * DownloadTask on a background thread with a DownloadCallback; its onDownloadStart calls
 * prepareDownload, which checks the response and stores the resolved name in the activity's
 * documentName field, and downloadContent later reads that field to save through MediaStore or a
 * plain file. Failures hide the progress indicator and either finish the activity or show a
 * document-unavailable dialog whose button finishes it.
 */
package org.qualaro.bank.ui.activity

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import app.core.BaseAppCompatActivity
import app.core.ErrorDialogRunnable
import app.core.BaseAppCompatActivity.ProgressUpdater
import app.core.DownloadFileRunnable
import app.core.DownloadTaskListener
import app.core.DownloadPermissions
import app.core.DownloadTask
import app.core.HttpResponse
import app.core.Logger
import app.core.LoggerHolder
import app.core.NativeDialog
import app.core.PdfFileUtil
import app.core.PendingPermissionRequest
import app.core.SimpleDialogButtonListener
import com.dorrifen.banking.commons.CommonsRegistry
import org.bom.bank.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors

class DownloadFileActivity : BaseAppCompatActivity() {
    /**
     * All fields except documentName are filled from intent extras in initContent; documentName
     * stays null until prepareDownload resolves it on the download's callback.
     */
    private var documentUrl: String? = null
    private var postData: String? = null
    private var documentName: String? = null
    private var namePrefix: String? = null
    private var alertTitle: String? = null
    /**
     * String resource id for the confirmation message; 0, also the default when the extra is
     * absent, makes showAlertDialog skip the dialog.
     */
    private var alertMessage: Int = 0

    companion object {
        private val TAG = "DownloadFileActivity"
        /**
         * Absolute folder used by prepareDownload (created there) and saveToFile below API 29;
         * saveToMediaStore uses a relative Downloads path instead.
         */
        private val downloadDir =
            "${Environment.getExternalStorageDirectory().path}/download/AppFiles/"
        /**
         * Only tested for presence in the Content-Disposition header; the name itself is taken by
         * splitting on "=".
         */
        private val FILENAME_PREFIX = "filename="

        @JvmStatic
        fun newIntent(
            context: Context,
            url: String,
            postData: String? = null,
            prefix: String,
            alertTitle: String? = null,
            alertMessage: Int = 0
        ): Intent {
            return Intent(context, DownloadFileActivity::class.java).apply {
                putExtra("DOCUMENT_URL", url)
                putExtra("DOCUMENT_NAME_PREFIX", prefix)
                putExtra("DOCUMENT_ALERT_TITLE", alertTitle)
                putExtra("DOCUMENT_ALERT_MESSAGE", alertMessage)
                // An empty or null postData is never stored, so initContent reads null for both
                // cases.
                if (!postData.isNullOrEmpty()) {
                    putExtra("DOCUMENT_URL_POST_DATA", postData)
                }
            }
        }

        @JvmStatic
        fun requestStoragePermission(activity: DownloadFileActivity) {
            activity.run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    DownloadPermissions.requestReadStorage(this)
                } else {
                    DownloadPermissions.requestWriteStorage(this)
                }
            }
        }

        @JvmStatic
        fun finishWithError(activity: DownloadFileActivity) {
            activity.also {
                // ProgressUpdater is posted to the UI thread, so this can be called from the
                // download thread before finishing.
                it.runOnUiThread(ProgressUpdater(it, false, null))
                it.finish()
            }
        }

        @JvmStatic
        fun runAction(request: PendingPermissionRequest) {
            request.refresh()
        }

        @JvmStatic
        fun saveToMediaStore(
            activity: DownloadFileActivity,
            bytes: ByteArray,
            name: String
        ) {
            val mime = "application/pdf"
            // From API 29 the file is written through MediaStore into Downloads/AppFiles, so no
            // direct file path is used. RELATIVE_PATH and MediaStore.Downloads need API 29, which
            // matches the check in downloadContent.
            val collection = MediaStore.Downloads.getContentUri("external")
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                put(MediaStore.MediaColumns.MIME_TYPE, mime)
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/AppFiles/")
            }

            // insert returns null when no row could be created, in which case nothing is written
            // here.
            var uri = activity.contentResolver.insert(collection, contentValues)
            uri?.let {
                try {
                    // A null stream makes "!!" throw a NullPointerException, which the first catch
                    // handles like an IOException.
                    activity.contentResolver.openOutputStream(it)!!.use { outputStream ->
                        outputStream.write(bytes)
                        // The progress indicator is hidden only after all bytes are written and
                        // before the PDF viewer is opened.
                        activity.runOnUiThread(ProgressUpdater(activity, false, null))
                        PdfFileUtil.openPdfUri(activity, it)
                    }
                } catch (e: NullPointerException) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger.warn(DownloadFileActivity.TAG, e.message)
                    e.printStackTrace()
                    // Removes the row just inserted so no empty or partial entry is left in
                    // Downloads, then closes the activity.
                    activity.contentResolver.delete(it, null, null)
                    finishWithError(activity)
                } catch (ex: IOException) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger.warn(DownloadFileActivity.TAG, ex.message)
                    ex.printStackTrace()
                    activity.contentResolver.delete(it, null, null)
                    finishWithError(activity)
                }
            }
        }

        @JvmStatic
        fun prepareDownload(activity: DownloadFileActivity, response: HttpResponse, fileName: String): Boolean {
            // The response body is compared to "application/pdf" ignoring case; any other value
            // hides progress, posts the unavailable dialog to the main looper and returns false so
            // the callback reports failure.
            if (!"application/pdf".equals(response.body, true)) {
                activity.runOnUiThread(ProgressUpdater(activity, false, null))
                val message = activity.getString(R.string.document_unavailable)
                val dialogAction = CloseActivityAction(activity)
                val errMsgRunnable =
                    ErrorDialogRunnable(activity, activity, dialogAction, null, message)
                Handler(Looper.getMainLooper()).post(errMsgRunnable)
                return false
            } else {
                // A failed mkdirs is only logged; a later write into the missing folder fails
                // inside saveToFile's catch.
                val directory = File(downloadDir)
                if (!directory.exists())
                    if (!directory.mkdirs()) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.logger.info(
                            DownloadFileActivity.TAG, "fail to create download folder"
                        )
                    }

                var resolvedName = fileName
                val header = response.getHeader("Content-Disposition")
                if (header != null) {
                    // Example: "attachment; filename=report.pdf" splits into "attachment;
                    // filename" and "report.pdf", so resolvedName becomes "report.pdf"; with no
                    // header or no "filename=" the generated name from startDownload is kept.
                    val fIndex = header.contains(FILENAME_PREFIX, false)
                    if (fIndex) {
                        val temp = header.split("=".toRegex())
                        if (temp.size > 1) {
                            resolvedName = temp[1]
                        }
                    }
                }
                activity.run {
                    documentName = resolvedName
                    // Strips ".." and turns "/" into "-", so "../a/b.pdf" becomes "/a/b.pdf" and
                    // then "-a-b.pdf", keeping the name a single path segment.
                    documentName = this.documentName!!.replace("..", "", false).replace("/", "-", false)
                }
                return true
            }
        }

        @JvmStatic
        fun saveToFile(activity: DownloadFileActivity, bytes: ByteArray, fileName: String) {
            // An empty name or zero bytes skips the write and falls through to hide progress and
            // finish; an exception does the same after logging, with no dialog.
            if (!fileName.isNullOrEmpty() && bytes.isNotEmpty()) {
                val filepath = downloadDir + fileName
                try {
                    FileOutputStream(File(filepath)).use { outputStream ->
                        outputStream.write(bytes)
                        activity.runOnUiThread(ProgressUpdater(activity, false, null))
                        PdfFileUtil.openPdfFile(activity, filepath)
                    }
                    // Returning here skips the finish below, leaving the activity open while the
                    // PDF viewer is shown.
                    return
                } catch (ex: Exception) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger.warn(DownloadFileActivity.TAG, ex)
                }
            }
            activity.runOnUiThread(ProgressUpdater(activity, false, null))
            activity.finish()
        }

        @JvmStatic
        fun showDocumentUnavailable(activity: DownloadFileActivity): Boolean {
            activity.runOnUiThread(ProgressUpdater(activity, false, null))
            val message = activity.getString(R.string.document_unavailable)
            val dialogAction = DownloadFileActivity.CloseActivityAction(activity)
            val errMsgRunnable =
                ErrorDialogRunnable(activity, activity, dialogAction, null, message)
            Handler(Looper.getMainLooper()).post(errMsgRunnable)
            return false
        }

        @JvmStatic
        fun startDownload(activity: DownloadFileActivity) {
            // Example: prefix "stmt" at 12345 ms gives "stmt12345.pdf"; a null prefix is formatted
            // by %s as the text "null".
            val fileName = String.format("%s%s.pdf", activity.namePrefix, System.currentTimeMillis())
            // Refuse paths that could escape the download folder
            if (arrayOf(DownloadFileActivity.downloadDir, fileName).none { it.contains("..") }) {
                val url = activity.documentUrl
                val postData = activity.postData
                val callback = DownloadFileActivity.DownloadCallback(activity, fileName)
                val downloadTask = DownloadTask(url, postData, callback)
                // A single-thread executor per call; shutdown only stops new submissions, so the
                // queued task still runs and the call does not block.
                val executor = Executors.newSingleThreadExecutor()
                executor.execute(downloadTask)
                executor.shutdown()
                // The progress indicator is shown after the task is submitted, so a very fast
                // failure could hide it before this runs on the UI thread.
                activity.runOnUiThread(ProgressUpdater(activity, true, "Downloading..."))
            } else {
                activity.runOnUiThread(ProgressUpdater(activity, false, null))
                activity.finish()
            }
        }

        @JvmStatic
        fun executeAction(request: PendingPermissionRequest) {
            request.refresh()
        }
    }

    override fun initContent(savedInstanceState: Bundle?) {
        intent.run {
            documentUrl = getStringExtra("DOCUMENT_URL")
            postData = getStringExtra("DOCUMENT_URL_POST_DATA")
            namePrefix = getStringExtra("DOCUMENT_NAME_PREFIX")
            alertTitle = getStringExtra("DOCUMENT_ALERT_TITLE")
            alertMessage = getIntExtra("DOCUMENT_ALERT_MESSAGE", 0)
        }
        // API 33 and up goes straight to the dialog with no storage request; 29 to 32 ask for read
        // access, older versions for write access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            showAlertDialog()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DownloadPermissions.requestReadStorage(this)
        } else {
            DownloadPermissions.requestWriteStorage(this)
        }
    }

    fun showAlertDialog() {
        // With a message set, Yes posts DownloadFileRunnable to the main looper after 1000 ms and
        // No finishes; without one, the runnable runs at once on the calling thread.
        if (alertMessage > 0) {
            val builder = NativeDialog(this,
                object : SimpleDialogButtonListener() {
                    override fun onPositiveButtonClick() {
                        Handler(Looper.getMainLooper())
                            .postDelayed(DownloadFileRunnable(this@DownloadFileActivity), 1000)
                    }

                    override fun onNegativeButtonClick() {
                        finish()
                    }
                }
            ).setTitle(alertTitle)
                .setMessageRes(alertMessage)
                .setPositiveRes(R.string.btn_yes)
                .setNegativeRes(R.string.btn_no)
            builder.build().show()
        } else {
            DownloadFileRunnable(this).run()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission outcome is handed to DownloadPermissions with this activity, which
        // decides what runs next.
        DownloadPermissions.onPermissionsResult(this, requestCode, grantResults)
    }

    /**
     * Rationale dialog: "Try again" re-requests the storage permission for the current API level,
     * Cancel finishes the activity.
     */
    fun showStoragePermissionDialog() {
        val builder = NativeDialog(this,
            object : SimpleDialogButtonListener() {
                override fun onPositiveButtonClick() {
                    requestStoragePermission(this@DownloadFileActivity)
                }

                override fun onNegativeButtonClick() {
                    finish()
                }
            }
        ).setMessageRes(R.string.write_storage_permission_rationale_msg)
            .setPositiveRes(R.string.btn_try_again)
            .setNegativeRes(R.string.cancel)
        builder.build().show()
    }

    /**
     * Opens this app's details page in system settings and finishes, so the download does not
     * continue in this instance.
     */
    class OpenAppSettingsListener(private val activity: DownloadFileActivity)
        : SimpleDialogButtonListener() {

        override fun onPositiveButtonClick() {
            val appDetailUri = Uri.fromParts("package", activity.packageName, null)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appDetailUri)
            activity.startActivity(intent)
            activity.finish()
        }

        override fun onNegativeButtonClick() {
            activity.finish()
        }
    }

    /**
     * Shows the same rationale dialog and buttons as showStoragePermissionDialog.
     */
    fun isRetrying() {
        val builder = NativeDialog(this, object : SimpleDialogButtonListener() {
            override fun onPositiveButtonClick() {
                requestStoragePermission(this@DownloadFileActivity)
            }

            override fun onNegativeButtonClick() {
                finish()
            }
        })
            .setMessageRes(R.string.write_storage_permission_rationale_msg)
            .setPositiveRes(R.string.btn_try_again)
            .setNegativeRes(R.string.cancel)
        builder.build().show()
        return
    }


    /**
     * Bridges DownloadTask back to the activity; fileName is the generated fallback name used when
     * the response gives none.
     */
    class DownloadCallback(private val activity: DownloadFileActivity, private val fileName: String) :
        DownloadTaskListener() {
        override fun onDownloadStart(response: HttpResponse, url: String): Boolean {
            // Returning false here, for a non-PDF body, is the only signal the task gets that the
            // download should not go on.
            return prepareDownload(activity, response, fileName)
        }

        override fun downloadContent(bytes: ByteArray?) {
            activity.run {
                // The returns exit downloadContent itself, since run and let are inline; null
                // bytes or a null documentName both end in the unavailable dialog.
                bytes?.let {
                    if (documentName == null) {
                        showDocumentUnavailable(this)
                        return
                    }
                    // API 29 and up saves through MediaStore, where RELATIVE_PATH is available;
                    // older versions write straight into downloadDir.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        saveToMediaStore(this, it, documentName!!)
                    } else {
                        saveToFile(this, it, documentName!!)
                    }
                    return
                }
                showDocumentUnavailable(this)
            }
        }
    }

    /**
     * Its only button hides progress and finishes the activity through finishWithError.
     */
    class CloseActivityAction(private val activity: DownloadFileActivity) :
        SimpleDialogButtonListener() {
        // Implement click listener for dialog button
        override fun onPositiveButtonClick() {
            DownloadFileActivity.finishWithError(activity)
        }
    }

    /**
     * Behaves like OpenAppSettingsListener: positive opens app settings and finishes, negative
     * just finishes.
     */
    class OpenAppSettingsAction(private val activity: DownloadFileActivity)
        : SimpleDialogButtonListener() {
        // Implement click listener for dialog button
        override fun onPositiveButtonClick() {
            val appDetailUri = Uri.fromParts("package", activity.packageName, null)
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appDetailUri)
            activity.startActivity(intent)
            activity.finish()
        }

        override fun onNegativeButtonClick() {
            activity.finish()
        }
    }

}
