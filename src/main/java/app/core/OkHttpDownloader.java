/*
 * Fetches a URI for Picasso through the given OkHttp client, turning Picasso's network policy into
 * the request's cache directive, and hands back the body stream with whether the cache answered
 * and the body length. A response outside 2xx is closed and raised as a ResponseException carrying
 * its status code.
 */
package app.core;

import android.net.Uri;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso's downloads through an OkHttp 3 client, honouring Picasso's network policy.
 */
public final class OkHttpDownloader implements Downloader {
    private final OkHttpClient client;

    public OkHttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public Downloader.Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder request = new Request.Builder().url(uri.toString());
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            // Offline-only means OkHttp answers from its cache alone, with a 504 when nothing is
            // cached.
            request.cacheControl(CacheControl.FORCE_CACHE);
        } else if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy) || !NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
            CacheControl.Builder cacheControl = new CacheControl.Builder();
            if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
                cacheControl.noCache();
            }
            if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
                cacheControl.noStore();
            }
            request.cacheControl(cacheControl.build());
        }
        okhttp3.Response response = client.newCall(request.build()).execute();
        if (!response.isSuccessful()) {
            // The response is closed before throwing, because the caller never receives it.
            response.close();
            throw new Downloader.ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        ResponseBody body = response.body();
        return new Downloader.Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    @Override
    public void shutdown() {
        // Only the dispatcher's executor stops; calls already running finish.
        client.dispatcher().executorService().shutdown();
    }
}
