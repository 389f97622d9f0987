package app.core;

import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshCSS;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshFeed;

/**
 * Interface to provide methods to return shelf menu content css and feed
 */
public interface ShelfMenuContent {
    /**
     * Feed and stylesheet used for the shelf menu content refresh.
     */
    ContentRefreshFeed getFeed();

    ContentRefreshCSS getCss();
}
