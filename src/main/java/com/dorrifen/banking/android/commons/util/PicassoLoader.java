package com.dorrifen.banking.android.commons.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.core.DiskCacheDownloader;
import app.core.ImageCache;
import app.core.ImageFetchAction;
import app.core.ImageRequest;
import app.core.ImageRequestCreator;
import app.core.ImageUtils;
import app.core.MemoryImageCache;

/**
 * Holds one shared Picasso with a custom memory cache and a disk-cache downloader.
 */
public enum PicassoLoader {

    INSTANCE;

    Picasso picasso;
    ImageCache picassoImageCache;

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
                    ImageRequestCreator request = getPicasso(context).load(url);
                    if (!useCache) {
                        // Neither read from nor write to the memory cache
                        MemoryPolicy policy = MemoryPolicy.NO_CACHE;
                        MemoryPolicy[] additionalPolicies = {MemoryPolicy.NO_STORE};
                        if (policy == null) {
                            throw new IllegalArgumentException("Memory policy cannot be null.");
                        }
                        // Memory policies are bit flags combined with OR. NO_CACHE stops reads
                        // from the memory cache, and NO_STORE stops the result being written
                        // there.
                        request.memoryPolicy = policy.index | request.memoryPolicy;
                        for (MemoryPolicy additionalPolicy : additionalPolicies) {
                            if (additionalPolicy == null) {
                                throw new IllegalArgumentException("Memory policy cannot be null.");
                            }
                            request.memoryPolicy = additionalPolicy.index | request.memoryPolicy;
                        }
                    }

                    // Fetch the image without a target
                    long started = System.nanoTime();
                    // A deferred request needs a target's size, and a fetch has no target.
                    if (request.deferred) {
                        throw new IllegalStateException("Fit cannot be used with fetch.");
                    }
                    ImageRequest.Builder data = request.data;
                    // Requests with neither a URI nor a resource id are dropped without any
                    // notice.
                    if (data.uri != null || data.resourceId != 0) {
                        // Fetches default to low priority
                        if (request.data.priority == null) {
                            ImageRequest.Builder builder = request.data;
                            Picasso.Priority priority = Picasso.Priority.LOW;
                            if (priority == null) {
                                throw new IllegalArgumentException("Priority invalid.");
                            }
                            if (builder.priority != null) {
                                throw new IllegalStateException("Priority already set.");
                            }
                            builder.priority = priority;
                        }
                        ImageRequest imageRequest = request.createRequest(started);
                        String key = ImageUtils.createKey(imageRequest, new StringBuilder());
                        // A memory hit ends the preload with nothing queued.
                        if (request.picasso.quickMemoryCacheCheck(key) != null) {
                            if (request.picasso.loggingEnabled) {
                                ImageUtils.log("Main", "completed", "[R" + imageRequest.id + ']',
                                        "from " + Picasso.LoadedFrom.MEMORY);
                            }
                            return;
                        }
                        ImageFetchAction action = new ImageFetchAction(request.picasso, imageRequest, request.memoryPolicy,
                                request.networkPolicy, request.tag, key, null);
                        // Submit the fetch to the dispatcher
                        Handler handler = request.picasso.dispatcher.handler;
                        // The action is handed to the dispatcher's handler, and preload returns
                        // without waiting for the fetch.
                        handler.sendMessage(handler.obtainMessage(1, action));
                    }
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
            picassoImageCache = new MemoryImageCache(context);
            if (picassoBuilder.memoryCache != null) {
                throw new IllegalStateException("Memory cache already set.");
            }
            // picassoImageCache is assigned before build, so clear() reaches the cache that
            // Picasso actually uses.
            picassoBuilder.memoryCache = picassoImageCache;

            // Customize file cache
            Downloader downloader = getDownloader(context);
            if (downloader == null) {
                throw new IllegalArgumentException("Downloader must not be null.");
            }
            if (picassoBuilder.downloader != null) {
                throw new IllegalStateException("Downloader already set.");
            }
            picassoBuilder.downloader = downloader;

            // Embed customized version of picasso into app
            picasso = picassoBuilder.build();
            // Also registers this instance as Picasso's global singleton, so Picasso's own
            // accessor returns the same caches.
            Picasso.setSingletonInstance(picasso);
        }

        return picasso;
    }

}
