/*
 * Loads images by URL into callbacks or ImageViews, checking an app-private disk cache before
 * downloading. getImage decodes a cached file on the caller's thread. On a miss, ImageTask
 * downloads and decodes in the background. Back on the main thread, it writes the bitmap to the
 * cache as PNG and then calls the callback. The cache file, named by the SHA-256 hex of the URL,
 * is the only state shared by reads, writes and existence checks.
 */
package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.commons.security.Crypto;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.WebViewUtils;

public enum ImageLoader {

    INSTANCE;

    private static final String LOG_TAG = ImageLoader.class.getSimpleName();

    /**
     * True only when the URL could be hashed and the file exists; whether the file still decodes
     * is not checked.
     */
    public final boolean doesImageExist(Context context, String pathToCheck) {
        File file = getCacheFile(context, pathToCheck);
        return file != null && file.exists();
    }

    /**
     * An empty URL or a null view or context returns without any callback, so the placeholder is
     * not applied either.
     */
    public final void loadImage(final Context context, final String url, final ImageView view, final int placeholderResId) {

        if (TextUtils.isEmpty(url) || view == null || context == null) {
            return;
        }

        getImage(context, url, new ImageCallback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure() {
                // Only positive resource ids count as placeholders, so a failure with the overload
                // below leaves the view as it was.
                if (placeholderResId > 0) {
                    Drawable placeholderDrawable = context.getResources().getDrawable(placeholderResId);
                    view.setImageDrawable(placeholderDrawable);
                }
            }
        });
    }

    public final void loadImage(final Context context, final String url, final ImageView view) {
        loadImage(context, url, view, -1);
    }

    /**
     * A cache hit calls onLoaded synchronously before this returns; a miss returns at once and the
     * callback runs later. A cached file that fails to decode counts as a miss and triggers a new
     * download.
     */
    @Deprecated
    public final void getImage(Context context, String url, ImageCallback callback) {

        // Check cache first
        Bitmap cached = loadBitmap(context, url);
        if (cached != null) {
            if (callback != null) {
                callback.onLoaded(cached);
            }
        }
        // Else do async task
        else {
            ImageTask task = new ImageTask(context, url, callback);
            // Uses the executor from Concurrency instead of AsyncTask's default serial executor.
            task.executeOnExecutor(Concurrency.INSTANCE.getParallelExecutorService());
        }
    }

    // Lazily looks up the shared logger
    private static Logger logger() {
        // Stores the result in LoggerHolder, so the registry is consulted again only while the
        // lookup keeps returning null.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        return LoggerHolder.logger;
    }

    // Closes the resource, logging a warning if closing fails
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                logger().warn(LOG_TAG, "Failed to close resource");
            }
        }
    }

    /**
     * The 64-character hex digest gives any URL a valid file name, and the same URL always maps to
     * the same file in the private "images" directory. Null means hashing failed, and callers
     * treat that as a miss or a failed save.
     */
    private static File getCacheFile(Context context, String url) {

        File cacheDir = context.getDir("images", Context.MODE_PRIVATE);
        try {
            return new File(cacheDir, Crypto.sha256Hex(url));
        } catch (UnsupportedEncodingException e) {
            logger().warn(LOG_TAG, "Failed to generate path for image cache", e);
        } catch (NoSuchAlgorithmException e) {
            logger().warn(LOG_TAG, "Failed to generate path for image cache", e);
        }

        return null;
    }

    /**
     * Overwrites any earlier file for the URL. It returns false on a hashing failure or an
     * IOException.
     */
    private static boolean saveBitmap(Context context, Bitmap bitmap, String url) {

        OutputStream out = null;
        try {
            File file = getCacheFile(context, url);
            if (file == null) {
                return false;
            }

            // Save to file
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        } catch (IOException e) {
            logger().error(LOG_TAG, e);
            return false;
        } finally {
            closeQuietly(out);
        }

        return true;

    }

    /**
     * Returns null on a missing file, a hashing failure, an IOException, or data BitmapFactory
     * cannot decode. No density scaling applies, because the stored PNG already holds the pixels
     * scaled at download time.
     */
    private static Bitmap loadBitmap(Context context, String url) {

        InputStream in = null;
        Bitmap bitmap;
        try {
            File file = getCacheFile(context, url);
            if (file != null && file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in);
            } else {
                return null;
            }
        } catch (IOException e) {
            logger().error(LOG_TAG, e);
            return null;
        } finally {
            closeQuietly(in);
        }

        return bitmap;
    }

    public interface ImageCallback {
        void onLoaded(Bitmap bitmap);

        void onFailure();
    }

    // Async task for fetch/caching images
    static final class ImageTask extends AsyncTask<Void, Void, Bitmap> {

        /**
         * If the Context is collected before the download ends, the callback still receives the
         * bitmap, but it is not cached.
         */
        private WeakReference<Context> contextRef;
        private String url;
        private DisplayMetrics displayMetrics; // capture display params as contextRef is weakly referenced
        private ImageCallback callback;

        public ImageTask(Context context, String url, ImageCallback callback) {
            this.contextRef = new WeakReference<Context>(context);
            this.url = url;
            // The Context must be non-null here, since its resources are read at construction.
            this.displayMetrics = context.getResources().getDisplayMetrics();
            this.callback = callback;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            return downloadBitmap();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {

            Context context = this.contextRef.get();

            // Save if bitmap downloaded successfully
            if (bitmap == null || isCancelled()) {
                if (callback != null) {
                    callback.onFailure();
                }
            } else {
                // Saving is skipped without a live Context, but the caller still gets the bitmap.
                if (context != null) {
                    saveBitmap(context, bitmap, url);
                }
                if (callback != null) {
                    callback.onLoaded(bitmap);
                }
            }

            // Release the context reference
            contextRef.clear();
        }

        private Bitmap downloadBitmap() {
            InputStream inputStream = null;

            try {
                Context context = contextRef.get();
                URL urlObj = new URL(url);
                URLConnection urlConnection = urlObj.openConnection();
                inputStream = WebViewUtils.getInputStream(urlConnection);

                // Decode treating the source as xhdpi, scaled to the display density
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (displayMetrics != null) {
                    // For example, a 100x100 source decodes as 150x150 on a 480 dpi display
                    // (480/320) and as 75x75 on a 240 dpi display.
                    options.inDensity = DisplayMetrics.DENSITY_XHIGH;
                    options.inTargetDensity = displayMetrics.densityDpi;
                }

                // Undecodable data yields null here, which onPostExecute reports through
                // onFailure.
                return BitmapFactory.decodeStream(inputStream, null, options);

            } catch (MalformedURLException e) {
                logger().warn(LOG_TAG, "Image loader invalid URL: " + url, e);
            } catch (IOException e) {
                logger().error(LOG_TAG, "Failed to download image resource", e);
            } finally {
                closeQuietly(inputStream);
            }

            // Reached only after a caught exception, so the callback gets onFailure.
            return null;
        }

    }

}
