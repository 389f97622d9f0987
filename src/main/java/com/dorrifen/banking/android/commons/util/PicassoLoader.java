package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.picasso.Cache;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

import app.core.DiskCacheDownloader;

/**
 * Holds one shared Picasso with a custom memory cache and a disk-cache downloader.
 */
public enum PicassoLoader {

    INSTANCE;

    Picasso picasso;
    Cache picassoImageCache;

    public final Picasso with(Context context) {
        return getPicasso(context);
    }

    /**
     * Has no effect until getPicasso has run, because the cache is created there.
     */
    public final void clear() {
        if (picassoImageCache != null) {
            picassoImageCache.clear();
        }
    }

    public final void preload(final Context context, final String url, final boolean useCache) {
        if (!TextUtils.isEmpty(url)) {
            // Always posted to the main thread, so preload may be called from any thread. The
            // request is built when the post runs, not when preload is called.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RequestCreator request = getPicasso(context).load(url);
                    if (!useCache) {
                        // Neither read from nor write to the memory cache
                        request.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE);
                    }

                    // Fetch the image without a target; fetches default to low priority, a
                    // memory hit ends the preload with nothing queued, and preload returns
                    // without waiting for the fetch.
                    request.fetch();
                }
            });
        }
    }

    /**
     * 3145728 bytes is 3 × 1024 × 1024.
     */
    final Downloader getDownloader(Context context) {
        // 3 MB disk cache
        return new DiskCacheDownloader(getPicassoCacheDir(context), 3145728L);
    }

    // Picasso caching
    final File getPicassoCacheDir(Context context) {
        // A null context gives a null directory.
        if (context != null) {
            // Disk cache lives under the app's external files directory
            File cacheDir = new File(context.getExternalFilesDir(null), "picasso/cache");
            return cacheDir;
        } else {
            return null;
        }
    }

    final Picasso getPicasso(Context context) {

        // Built only on the first call. Later calls ignore their context and return the same
        // instance.
        if (picasso == null) {

            // Customize Picasso object
            Picasso.Builder picassoBuilder = new Picasso.Builder(context);

            // Customize memory cache
            picassoImageCache = new LruCache(context);
            // picassoImageCache is assigned before build, so clear() reaches the cache that
            // Picasso actually uses.
            picassoBuilder.memoryCache(picassoImageCache);

            // Customize file cache
            Downloader downloader = getDownloader(context);
            picassoBuilder.downloader(downloader);

            // Embed customized version of picasso into app
            picasso = picassoBuilder.build();
            // Also registers this instance as Picasso's global singleton, so Picasso's own
            // accessor returns the same caches.
            Picasso.setSingletonInstance(picasso);
        }

        return picasso;
    }

}
