package app.core

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore
import com.dorrifen.banking.commons.CommonsRegistry
import org.bom.bank.R
import java.io.File

/**
 * A helper class to provide methods necessary for picking images ({@code startImageChooser} method) as well as
 * creating a request holding the picked image and its crop options ({@code createRequest} method).
 */
object ImageChooserIntents {

    /**
     * Log tag used when the package lookup for requested permissions fails.
     */
    private val TAG = "CropImage"

    /**
     * Start activity chooser for the selection of photo source (set of intents based on selection of
     * camera and gallery).<br>
     * When photo is picked/captured the result will be given to your activity.
     *
     * @param activity the activity to be used to start activity from
     */
    @JvmStatic
    fun startImageChooser(activity: Activity) {

        val context = activity

        var chooserTitle: CharSequence = context.getString(R.string.pick_image_intent_chooser_title)
        var allIntents = ArrayList<Intent>()
        val packageManager = context.getPackageManager()

        // collect all gallery intents
        val galleryIntent = Intent(Intent.ACTION_PICK)

        if (Intent.ACTION_PICK == Intent.ACTION_GET_CONTENT) {
            galleryIntent.type = "image/*"
        } else {
            // ACTION_PICK is given the external images URI as data as well as the type, so gallery
            // apps resolve it.
            galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
        }

        // true for the system documents picker, which is left out of the gallery intents
        val localIsDocumentPickerIntent = { intent: Intent, needClassName: Boolean ->
            (if (!needClassName) intent.component?.getClassName() == "com.android.documentsui.DocumentsActivity" else false)
        }

        // Each matching activity gets its own copy of the intent, pinned to its component and
        // package, so the chooser lists it as a separate entry.
        var galleryIntents = packageManager.queryIntentActivities(galleryIntent, 0)
            .map {
            val activityInfo = it.activityInfo
            val packageName  = activityInfo.packageName
            val name = activityInfo.name
            val thisintent = Intent(galleryIntent)
            thisintent.component = ComponentName(packageName, name)
            thisintent.setPackage(packageName)
            thisintent
        }.filter {
                // With needClassName false, only the system DocumentsActivity is dropped; every
                // other gallery app stays.
                !localIsDocumentPickerIntent(it, false)
        }

        allIntents.addAll(galleryIntents)

        // collect all camera intents unless the Camera permission is requested but not granted
        if (!hasPermission(context, android.Manifest.permission.CAMERA) || context.checkSelfPermission(
                android.Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // Camera intents are added after gallery ones, so when a camera app exists one of them
            // becomes the chooser target below.
            var cameraIntents = ArrayList<Intent>()
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val listCam = packageManager.queryIntentActivities(captureIntent, 0).map {
                val activityInfo = it.activityInfo
                val packageName = activityInfo.packageName
                val name = activityInfo.name
                val thisintent = Intent(captureIntent)
                thisintent.component = ComponentName(packageName, name)
                thisintent.setPackage(packageName)

                // All camera apps share one output file; without an external cache dir
                // EXTRA_OUTPUT is left out.
                val outputFileUri: Uri? = getCacheOutputUri(context)
                if (outputFileUri != null) {
                    thisintent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri)
                }
                thisintent
            }
            cameraIntents.addAll(listCam)
            allIntents.addAll(cameraIntents)
        }

        var target : Intent
        // The last intent becomes the chooser's main target and is removed from the list so it is
        // not shown twice; with no intents at all an empty Intent is used.
        if (allIntents.isEmpty()) {
            target = Intent()
        } else {
            target = allIntents[allIntents.size-1]
            allIntents.removeAt(allIntents.size-1)
        }


        // Create a chooser from the main  intent
        val chooserIntent = Intent.createChooser(target, chooserTitle)

        // Add all other intents
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allIntents.toTypedArray<Parcelable>())
        // The result comes back to this activity under request code 200 and is read by
        // resolvePickedUri.
        activity.startActivityForResult(chooserIntent, 200)
    }

    /**
     * True only if the manifest requests the permission, compared ignoring case; a missing package
     * or no requested permissions gives false.
     */
    private fun hasPermission(context: Context, permission: String): Boolean {
        val packageManager = context.packageManager
        val packageName = context.packageName
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 4096)
            packageInfo.requestedPermissions?.let {
                if (it.isNotEmpty()) {
                    for (p in it) {
                        if (p.equals(permission, true)) {
                            return true
                        }
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // the logger is looked up once and cached
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, e)
        }
        return false
    }

    /**
     * Get URI to image received from capture by camera.
     *
     * @param context used to access Android APIs, like content resolve, it is your activity/fragment/widget.
     */
    private fun getCacheOutputUri(context: Context): Uri? {

        // externalCacheDir is null when shared storage is unavailable, and callers then get a null
        // URI.
        val dir = context.externalCacheDir
        if (dir != null) {
            // The fixed file name means each capture overwrites the previous one, and
            // resolvePickedUri can rebuild the same URI later.
            val outputFileUri = File(dir.path, "profilePhoto.jpeg")

            return Uri.fromFile(outputFileUri)

        } else {
            return null

        }
    }

    /**
     * Get the URI of the picked or captured image.<br>
     * For a gallery result the URI of the result data is returned, otherwise the camera output URI.
     *
     * @param context the context to access Android APIs.
     * @param data    the data of the activity result
     * @return the URI of the image.
     */
    @JvmStatic
    fun resolvePickedUri(context: Context, data: Intent?): Uri? {
        // Treated as a camera result when there is no intent, no data URI, or the capture action;
        // otherwise the picked content URI is returned.
        var isCamera =
            (data == null || null == data.data || data.action != null && data.action == MediaStore.ACTION_IMAGE_CAPTURE)
        // isCamera being false implies data and its URI are non-null here.
        if (!isCamera) if (data!!.data != null) {
            return data.data
        }
        // For a camera result this is the file passed as EXTRA_OUTPUT, or null without an external
        // cache.
        return getCacheOutputUri(context)
    }

    /**
     * Create a request to handle the result of gallery photo result.<br>
     * {@see PhotoRequest}
     *
     * @param sourceUri the source image URI for the cropping
     */
    @JvmStatic
    fun createRequest(sourceUri: Uri?): PhotoRequest {
        return PhotoRequest(sourceUri)
    }

    /**
     * A holder class to hold the data of gallery photo result for request handling.<br>
     */
    class PhotoRequest
    /**
     * Create a request to handle the result of gallery photo result.<br>
     *
     * @param uri the source image for the cropping.
     */
    (@JvmField val uri: Uri?) {


        /**
         * The crop options of this request.
         */
        @JvmField val options = CropOptions()
    }

}
