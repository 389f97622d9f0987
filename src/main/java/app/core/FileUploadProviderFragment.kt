/*
 * Lets a WebView page pick files for upload, through a headless retained fragment that holds the
 * page's pending callback between steps. openFileChooser answers any older request with null,
 * stores the new callback, chooser params and completion callback, then hands off to
 * CameraPermissionHelper. launchChooser builds a system chooser from the stored params, optionally
 * with a camera capture entry whose output URI is kept in cameraImageUri. onActivityResult turns
 * the result into a URI array, delivers it to the stored callback, clears it and signals
 * completion. cleanupCapturedFiles separately removes old capture files in the background.
 */
package app.core

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment
import com.dorrifen.banking.commons.CommonsRegistry
import org.bom.bank.R
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class FileUploadProviderFragment() : Fragment(), FileUploadProvider {
    /**
     * Pending WebView callback, set by openFileChooser and answered then cleared in
     * onActivityResult, so at most one request is open at a time.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var fileChooserParams: WebChromeClient.FileChooserParams? = null
    /**
     * URI of the temp file handed to the camera; read in onActivityResult only when the result
     * carries neither clipData nor data.
     */
    private var cameraImageUri: Uri? = null
    private var callback: FileChooserCallback? = null
    /**
     * Used by launchChooser to turn the temp capture file into a URI; when null, no temp file is
     * created for the camera entry.
     */
    var uriProvider: FileUriProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining the instance keeps the stored callback, params and camera URI across
        // configuration changes while the chooser activity is in front.
        setRetainInstance(true);
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        CameraPermissionHelper.handlePermissionResult(this, requestCode, grantResults)
    }


    fun openFileChooser(
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?,
        fileChooserCallback: FileChooserCallback
    ) {

        // Every file chooser request needs an answer, so an unanswered earlier one receives null
        // before it is replaced.
        if (this.filePathCallback != null) {
            this.filePathCallback?.onReceiveValue(null)
        }
        this.fileChooserParams = fileChooserParams
        this.filePathCallback = filePathCallback
        this.callback = fileChooserCallback
        CameraPermissionHelper.requestCameraPermission(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var extractedUris: ArrayList<Uri>? = null
        // Cancelled or foreign results leave extractedUris null, so the page still gets a null
        // answer below.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            // ignore
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.debug(TAG, "onActivityResult $resultCode")
            val clipData = data?.clipData

            // Multi-select results arrive in clipData and a single pick in data; when neither is
            // present, the camera is taken to have written to cameraImageUri.
            if (clipData != null) {
                if (clipData.itemCount > 0) {
                    val listOfUri = mutableListOf<Uri?>()
                    for (i in 0 until clipData.itemCount) {
                        listOfUri.add(clipData.getItemAt(i)?.uri)
                    }
                    // Items without a URI are dropped, e.g. three clip items with one null URI
                    // give a two-element array.
                    extractedUris = ArrayList(listOfUri.filterNotNull())
                }
            } else if (data != null && data.data != null) {

                val data = data.dataString;
                if (data != null) {
                    extractedUris = arrayListOf(Uri.parse(data))
                }
            } else {
                // For a file: URI only its path is reparsed; other schemes, such as content:, are
                // passed on as their full string.
                val data = if ("file" == cameraImageUri?.scheme) {
                    cameraImageUri?.path
                } else {
                    cameraImageUri?.toString()
                }
                if (data != null) {
                    extractedUris = arrayListOf(Uri.parse(data))
                }
            }
        }
        // Reached for every request code and result, so the callback is always cleared; completion
        // is signalled only after delivery.
        filePathCallback?.onReceiveValue(extractedUris?.toTypedArray())
        filePathCallback = null
        callback?.onComplete()

    }

    fun launchChooser(openCamera: Boolean) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.debug(TAG,"${fileChooserParams?.acceptTypes.contentToString()}")
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.debug(TAG,"Mode--${fileChooserParams?.mode}")
        var cameraIntents = arrayOf<Intent>()
        if (openCamera) {
            val captureIntent = Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE)
            try {
                val context = context
                if (context != null && uriProvider != null) {
                    val timestamp = System.currentTimeMillis()
                    val dir = CaptureStorage.getCaptureDir(context)
                    // The temp file goes into the capture directory that cleanupCapturedFiles
                    // later prunes; createTempFile adds its own unique suffix after the
                    // millisecond prefix.
                    val file = File.createTempFile("$timestamp", ".jpg", dir)

                    cameraImageUri = uriProvider!!.getUriForFile(context, file)
                }
            } catch (e: IOException) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.warn(
                    TAG,
                    e
                )
            }
            captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, cameraImageUri)
            cameraIntents = arrayOf(captureIntent)
        }

        val contentIntent = Intent(Intent.ACTION_GET_CONTENT)
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        // Multiple selection is enabled only when the page asked for MODE_OPEN_MULTIPLE; with no
        // params it is false.
        contentIntent.putExtra(
            Intent.EXTRA_ALLOW_MULTIPLE,
            fileChooserParams != null && fileChooserParams!!.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        )
        // The wildcard type is the base; EXTRA_MIME_TYPES, when added, narrows what the picker
        // offers.
        contentIntent.type = "*/*"
        if (fileChooserParams != null) {
            fileChooserParams?.acceptTypes?.let { types ->
                // Accept types such as ".pdf" are mapped to MIME types after dropping the first dot
                val extensions =
                    types.map { it.replaceFirst(".", "") }.map {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            it
                        )
                    }.filterNotNull()
                if (!extensions.isEmpty()) {
                    contentIntent.putExtra(Intent.EXTRA_MIME_TYPES, extensions.toTypedArray())
                }
            }
        }

        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, context?.getString(R.string.file_chooser_action))
        // Camera intents appear alongside the content pickers; the array is empty when openCamera
        // is false.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents)
        // The result returns to onActivityResult under REQUEST_CODE.
        startActivityForResult(chooserIntent, REQUEST_CODE)
    }



    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No UI: the fragment exists only to start activities and receive their results.
        return null
    }

    interface FileChooserCallback {

        fun onComplete()

    }

    companion object {
        private val REQUEST_CODE = 110
        /**
         * One hour, i.e. 3,600,000 ms; a capture file last modified 90 minutes ago (5,400,000 ms)
         * is older and gets deleted.
         */
        private val CACHE_MAX_AGE = TimeUnit.HOURS.toMillis(1)
        private var TAG = "FileUploadProviderFragment"

        @JvmStatic
        fun dismissChooser(ow: PendingPermissionRequest) {
            ow.refresh()
        }

        @JvmStatic
        fun cleanupCapturedFiles(context: Context) {
            // Runs on the shared AsyncTask pool so directory listing and deletion stay off the
            // caller's thread.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(Runnable {
                try {
                    val dir = CaptureStorage.getCaptureDir(context)
                    if (!dir.isDirectory) return@Runnable
                    val files = dir.listFiles() ?: return@Runnable
                    val currentTime = System.currentTimeMillis()
                    // Failed deletions are collected and logged after the loop instead of stopping
                    // it.
                    val cantDelete: MutableList<File> = ArrayList()
                    for (f in files) {
                        if (currentTime - f.lastModified() > CACHE_MAX_AGE) {
                            if (!f.delete()) {
                                cantDelete.add(f)
                            }
                        }
                    }
                    for (f in cantDelete) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.logger!!.warn(
                            TAG,
                            "Failed to delete: $f"
                        )
                    }
                } catch (ioe: IOException) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger!!.warn(
                        TAG,
                        "Failed to delete captured camera files.",
                        ioe
                    )
                }
            })
        }
    }
}
