/*
 * Keeps up to ten link previews by URL in an LruCache, dropping the least recently used once an
 * eleventh is added.
 */
package app.core;

import android.util.LruCache;

public final class LinkPreviewCache {
  private static final int MAX_SIZE_OF_CACHE = 10;
  private LruCache<String, LinkPreview> cache;

  public LinkPreviewCache() {
    cache = new LruCache<>(MAX_SIZE_OF_CACHE);
  }

  public final LinkPreview getPreview(String url) {
    // get runs twice on a hit, so hitCount rises by two per lookup.
    if (cache.get(url) != null) {
      MessagingLog.debug("LinkPreviewLruCache", "cache -- : GET found: " + url + " hit count: " + cache.hitCount(), null);
    }

    return cache.get(url);
  }

  public final void addPreview(String url, LinkPreview linkPreview) {
    // An existing entry is kept, not replaced.
    if (getPreview(url) == null) {
      MessagingLog.debug("LinkPreviewLruCache", "cache -- : ADD Key: " + url +  " in total: " + cache.size(), null);
      cache.put(url, linkPreview);
    }
  }

  public static LinkPreviewCache INSTANCE = null;

}
