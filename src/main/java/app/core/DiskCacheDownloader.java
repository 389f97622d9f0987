/*
 * Loads images for Picasso through one OkHttp client with a disk cache. It turns Picasso's network
 * policy into OkHttp cache control, and failed HTTP replies into exceptions.
 */
package app.core;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso downloader whose HTTP responses are kept in a disk cache of the given directory and size.
 */
public final class DiskCacheDownloader implements Downloader {
    private final OkHttpClient client;

    public DiskCacheDownloader(File cacheDir, long maxSize) {
        this.client = new OkHttpClient.Builder().cache(new Cache(cacheDir, maxSize)).build();
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Offline-only forces the cache, and OkHttp answers a cache miss with an unsuccessful 504,
        // which becomes a ResponseException below. Skipping disk reads forces the network;
        // otherwise normal HTTP caching applies.
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
        }
        okhttp3.Response response = client.newCall(builder.build()).execute();
        if (!response.isSuccessful()) {
            // The body is closed before throwing so the connection is released.
            response.body().close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy,
                    response.code());
        }
        ResponseBody body = response.body();
        // The cached flag is true when OkHttp served the reply from cache. The length is -1 when
        // unknown, and the caller owns the open stream.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        try {
            client.cache().close();
        } catch (IOException ignored) {
            // Nothing more to release.
        }
    }
}
