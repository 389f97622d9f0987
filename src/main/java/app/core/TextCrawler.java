/*
 * Each call starts a new thread that fetches the page, follows at most one redirect by hand, reads
 * roughly the first 256 KB and picks the og: values out with regular expressions. crawl returns
 * null on any failure, which fetch turns into onPreviewFailed. A page with no matching tags still
 * yields a preview.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the preview of a link: fetches the page off the main thread and reads its Open Graph
 * tags (og:site_name, og:title, og:description, og:image), falling back to the page's title. The
 * result, or the failure, reaches the listener on the main thread.
 */
public final class TextCrawler {
    /**
     * Needs property before content within the tag: <meta property="og:title" content="Hi"> gives
     * group 1 "title" and group 2 "Hi". A tag with content first does not match.
     */
    private static final Pattern META = Pattern.compile("<meta[^>]+property=[\"']og:([a-z_]+)[\"'][^>]*content=[\"']([^\"']*)[\"']", Pattern.CASE_INSENSITIVE);
    private static final Pattern TITLE = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE);
    private static final int MAX_PAGE = 256 * 1024;

    public final void fetch(final LinkPreviewListener listener, final String url) {
        // Built on the calling thread, but bound to the main looper, so the listener is always
        // called on the main thread.
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkPreview preview = crawl(url);
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (preview == null) {
                            listener.onPreviewFailed();
                        } else {
                            listener.onPreviewReady(preview, false);
                        }
                    }
                });
            }
        }).start();
    }

    private static LinkPreview crawl(String url) {
        try {
            String address = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setInstanceFollowRedirects(true);
            // HttpURLConnection does not follow a redirect that changes protocol, such as http to
            // https, so one such 3xx is followed here. A second redirect is not.
            if (connection.getResponseCode() / 100 == 3 && connection.getHeaderField("Location") != null) {
                URL next = new URL(connection.getURL(), connection.getHeaderField("Location"));
                connection.disconnect();
                connection = (HttpURLConnection) next.openConnection();
                connection.setInstanceFollowRedirects(true);
            }
            String page;
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Stops once at least MAX_PAGE bytes are in, so the page can exceed 262144 bytes
                // by less than one 8192-byte buffer.
                while (out.size() < MAX_PAGE && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                // Decoded as UTF-8, whatever charset the page declares.
                page = out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
            LinkPreview preview = new LinkPreview();
            preview.url = url;
            // The address reached after any by-hand redirect, read after disconnect.
            preview.finalUrl = connection.getURL().toString();
            Matcher meta = META.matcher(page);
            while (meta.find()) {
                String value = meta.group(2);
                // The pattern ignores case, so OG:Title also matches and lowercasing maps it to
                // title. A later tag of the same name overwrites an earlier one.
                switch (meta.group(1).toLowerCase()) {
                    case "site_name":
                        preview.siteName = value;
                        break;
                    case "title":
                        preview.title = value;
                        break;
                    case "description":
                        preview.description = value;
                        break;
                    case "image":
                        preview.imageUrl = value;
                        break;
                    default:
                        break;
                }
            }
            // The trimmed <title> text is used only when no og:title set the title. Meta values
            // are kept untrimmed.
            if (preview.title.isEmpty()) {
                Matcher title = TITLE.matcher(page);
                if (title.find()) {
                    preview.title = title.group(1).trim();
                }
            }
            return preview;
        } catch (Exception e) {
            MessagingLog.debug("TextCrawler", "fetch failed: " + e.getMessage(), null);
            return null;
        }
    }
}
