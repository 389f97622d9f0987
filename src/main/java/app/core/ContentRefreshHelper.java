package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.contentserializer.commons.ContentFeedType;
import com.dorrifen.banking.contentserializer.model.FeedType;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshCSS;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshFeed;
import com.dorrifen.banking.contentserializer.services.model.shelfmenu.ContentRefreshResult;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * This helper abstract class contains the details/methods that are required to do content refresh.
 * Concrete class should provide definitions for the abstract methods.
 */
public abstract class ContentRefreshHelper extends AbstractJsonRepository {

    /**
     * Character used to separate different fields for each node type in shelfMenu service response.
     */
    private static final String VERSION_DELIMITER = ",";

    /**
     * Character used in shelfMenu service response to separate nodeType, version and or platform info.
     */
    private static final String VERSION_PLATFORM_DELIMITER = ";";

    /**
     * Default platform string in shelfMenu service response that means all platforms/channels
     */
    private static final String DEFAULT_NODE_ALL_PLATFORMS = "*";

    /**
     * Platform string for Android platform/channel
     */
    private static final String DEFAULT_NODE_ANDROID_PLATFORM = "a";

    /**
     * Default Node Type string that will used when nodeType is unknown to app.
     */
    private static final String DEFAULT_NODE_TYPE = "UNKNOWN";

    /**
     * Lower bound used when a node gives none or an empty one; any current version of 1 or more
     * passes it.
     */
    private static final String TAG = ContentRefreshHelper.class.getSimpleName();

    private static final Version DEFAULT_NODE_MIN_VERSION = Version.parseVersion("1");

    /**
     * Upper bound meaning "no upper bound"; evaluateVersionCheck recognises it by comparing its
     * text with "-1".
     */
    private static final Version DEFAULT_NODE_MAX_VERSION = Version.parseVersion("-1");

    private static final Version DEFAULT_CONTENT_VERSION = Version.parseVersion("1");

    /**
     * Built-in current versions, used only when the config store has no value for the matching key
     * below.
     */
    private static final Version SHELF_MENU_DEFAULT_VERSION = Version.parseVersion("3");

    private static final Version PRODUCTS_SERVICES_DEFAULT_VERSION = Version.parseVersion("3");

    private static final Version CONNECT_DEFAULT_VERSION = Version.parseVersion("1");

    /**
     * Config keys that override the current version per feed; the connect key also serves products
     * and promotions.
     */
    private static final String CURRENT_NODE_VERSION_SHELF_MENU = "shelfMenu." + "current.nodeVersion";

    private static final String CURRENT_NODE_VERSION_PRODUCTS_SERVICES = "productsServices" + ".current.nodeVersion";

    private static final String CURRENT_NODE_VERSION_CONNECT = "connect" + ".current.nodeVersion";

    /**
     * Checks whether the given nodeType string is supported by the concrete repository.
     *
     * @param nodeType nodeType string received in shelfMenu service response
     * @return true if node type string is supported, else false
     */
    protected abstract boolean nodeVariantEnumContainsNodeType(String nodeType);

    /**
     * Decides whether a node downloaded by content refresh should be processed: the node type must be
     * supported by the concrete repository, the platform must be all platforms or Android, and the
     * current version must lie within the node's version range.
     *
     * @param nodeTypeInfo Node Type info and platform info received in shelfMenu service response for node
     * @param feedType     FeedType of the node
     * @return true if node should be processed else false.
     */
    public boolean shouldProcessNode(String nodeTypeInfo, FeedType feedType) {
        // A null nodeTypeInfo is never processed.
        if (nodeTypeInfo != null) {
            final UpgradeInfo upgradeInfo = generateNodeTypeVersionPlatform(nodeTypeInfo);

            // Defaults set by generateNodeTypeVersionPlatform are this very constant, so they stop
            // here before label is read; label is null in some of those cases. A label of exactly
            // "*" means all platforms, otherwise any label containing "a" counts as Android.
            return upgradeInfo.description != null && upgradeInfo.description != DEFAULT_NODE_TYPE
                    && nodeVariantEnumContainsNodeType(upgradeInfo.description)
                    && (upgradeInfo.label.equals(DEFAULT_NODE_ALL_PLATFORMS) || upgradeInfo.label.contains(DEFAULT_NODE_ANDROID_PLATFORM))
                    && evaluateVersionCheck(upgradeInfo, (ContentFeedType) feedType);
        }

        return false;
    }

    /**
     * Takes the app's current version for the feed type (config value first, then the built-in
     * default) and tests it against the node's bounds. feedType must be non-null, because a switch
     * on a null enum throws NullPointerException.
     */
    private boolean evaluateVersionCheck(UpgradeInfo upgradeInfo, ContentFeedType feedType) {
        Version currentDefaultVersion = null;
        String versionStr;

        switch (feedType) {
            case SHELF_MENU:
                versionStr = SHELF_MENU_DEFAULT_VERSION.get();

                // The config store is looked up once and kept in ConfigHolder for later calls.
                if (ConfigHolder.store == null) {
                    ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                versionStr = ConfigHolder.store.getStringOrDefault(CURRENT_NODE_VERSION_SHELF_MENU, versionStr);
                currentDefaultVersion = Version.parseVersion(versionStr);
                break;

            case PRODUCTSNSERVICES:
                versionStr = PRODUCTS_SERVICES_DEFAULT_VERSION.get();

                if (ConfigHolder.store == null) {
                    ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                versionStr = ConfigHolder.store.getStringOrDefault(CURRENT_NODE_VERSION_PRODUCTS_SERVICES, versionStr);
                currentDefaultVersion = Version.parseVersion(versionStr);
                break;

            // These three feed types share one config key and one default.
            case PRODUCTS:
            case CONNECT:
            case PROMOTIONS:
                versionStr = CONNECT_DEFAULT_VERSION.get();

                if (ConfigHolder.store == null) {
                    ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                versionStr = ConfigHolder.store.getStringOrDefault(CURRENT_NODE_VERSION_CONNECT, versionStr);
                currentDefaultVersion = Version.parseVersion(versionStr);
                break;

            // Any other feed type is checked against version 1, which no config key changes.
            default:
                currentDefaultVersion = Version.parseVersion(DEFAULT_CONTENT_VERSION.get());
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(TAG, "Default case in ContentRefreshHelper.java");
                break;
        }

        // The current version must be at or above the node's lower bound and, unless the upper bound is -1
        // (no upper bound), at or below the node's upper bound.
        if (currentDefaultVersion.isAfterOrEqual(upgradeInfo.version) &&
                ("-1".equals(upgradeInfo.minVersion.get()) || currentDefaultVersion.isBeforeOrEqual(upgradeInfo.minVersion))) {
            // Example: a current version of 3 passes "x,2,4" and "x,2" (upper bound -1) but fails
            // "x,4".
            return true;
        }
        return false;
    }

    /**
     * This method generates NodeType, NodeVersion and NodePlatforms from a string of the form
     * "nodeType,lowerVersion,upperVersion;platforms".
     *
     * @param nodeTypeInfo Node Type info and platform info received in shelfMenu service response for node
     * @return representation of UpgradeInfo object
     */
    public static UpgradeInfo generateNodeTypeVersionPlatform(String nodeTypeInfo) {
        UpgradeInfo upgradeInfo = new UpgradeInfo();
        String nodeTypeVersion = null;

        // Null or empty input gives the UNKNOWN defaults and leaves label null.
        if (nodeTypeInfo == null || "".equals(nodeTypeInfo)) {
            upgradeInfo.description = DEFAULT_NODE_TYPE;
            upgradeInfo.version = DEFAULT_NODE_MIN_VERSION;
            upgradeInfo.minVersion = DEFAULT_NODE_MAX_VERSION;
            return upgradeInfo;
        }
        // separate channel info into different fields
        String[] nodeTypeVersionInfoStrArray = nodeTypeInfo.split(VERSION_PLATFORM_DELIMITER);

        // Zero or more than one ';' keeps only the first part and treats the node as all
        // platforms: "x,2;a;b" and "x,2" both get label "*". A trailing "x;" splits to one field,
        // so it also gets "*".
        if (nodeTypeVersionInfoStrArray != null && nodeTypeVersionInfoStrArray.length > 0) {
            if (nodeTypeVersionInfoStrArray.length == 2) {
                nodeTypeVersion = nodeTypeVersionInfoStrArray[0];
                upgradeInfo.label = nodeTypeVersionInfoStrArray[1];

            } else {
                nodeTypeVersion = nodeTypeVersionInfoStrArray[0];
                upgradeInfo.label = DEFAULT_NODE_ALL_PLATFORMS;
            }
        }

        // Reached when nothing comes before the ';', as with ";a" (fields "" and "a") or ";" (no
        // fields at all).
        if (nodeTypeVersion == null || "".equals(nodeTypeVersion)) {
            upgradeInfo.description = DEFAULT_NODE_TYPE;
            upgradeInfo.version = DEFAULT_NODE_MIN_VERSION;
            upgradeInfo.minVersion = DEFAULT_NODE_MAX_VERSION;
            return upgradeInfo;
        }
        // separate node type and min version
        String[] nodeTypeMinVersionStrArray = nodeTypeVersion.split(VERSION_DELIMITER);

        // split drops trailing empty fields, so "x,2," has two fields and no upper bound, while
        // "x,,5" keeps three with an empty lower bound. Input made only of commas splits to
        // nothing, leaving description null, which shouldProcessNode rejects.
        if (nodeTypeMinVersionStrArray != null && nodeTypeMinVersionStrArray.length > 0) {
            // Example: "accounts,2,5" gives description "accounts", version 2 and minVersion 5.
            // Here minVersion holds the upper bound.
            if (nodeTypeMinVersionStrArray.length == 3) {
                upgradeInfo.description = nodeTypeMinVersionStrArray[0];

                upgradeInfo.version = "".equals(nodeTypeMinVersionStrArray[1]) ? DEFAULT_NODE_MIN_VERSION :
                        Version.parseVersion(nodeTypeMinVersionStrArray[1]);

                upgradeInfo.minVersion = "".equals(nodeTypeMinVersionStrArray[2]) ? DEFAULT_NODE_MAX_VERSION :
                        Version.parseVersion(nodeTypeMinVersionStrArray[2]);

            } else if (nodeTypeMinVersionStrArray.length == 2) {
                upgradeInfo.description = nodeTypeMinVersionStrArray[0];

                upgradeInfo.version = "".equals(nodeTypeMinVersionStrArray[1]) ? DEFAULT_NODE_MIN_VERSION :
                        Version.parseVersion(nodeTypeMinVersionStrArray[1]);

                upgradeInfo.minVersion = DEFAULT_NODE_MAX_VERSION;

            } else if (nodeTypeMinVersionStrArray.length == 1) {
                upgradeInfo.description = nodeTypeMinVersionStrArray[0];
                upgradeInfo.version = DEFAULT_NODE_MIN_VERSION;
                upgradeInfo.minVersion = DEFAULT_NODE_MAX_VERSION;

            } else {
                upgradeInfo.description = DEFAULT_NODE_TYPE;
                upgradeInfo.version = DEFAULT_NODE_MIN_VERSION;
                upgradeInfo.minVersion = DEFAULT_NODE_MAX_VERSION;
            }
        }

        return upgradeInfo;
    }

    /**
     * Looks up the content refresh provider from the CommonsRegistry.
     *
     * @return ShelfMenuContent
     */
    public static ShelfMenuContent getContentRefreshProvider() {
        return com.dorrifen.banking.commons.CommonsRegistry.INSTANCE.lookup(ShelfMenuContent.class);
    }

    /**
     * Looks up the endpoint provider from the CommonsRegistry.
     *
     * @return LabeledItem
     */
    public static LabeledItem getEndpointProvider() {

        return com.dorrifen.banking.commons.CommonsRegistry.INSTANCE.lookup(LabeledItem.class);
    }

    /**
     * Prepares a feed from the API response and checks whether it is already present in the database.
     *
     * @param feedType    type of the feed
     * @param apiResponse response containing the feed JSON
     */
    public static void storeFeedInDatabase(final String feedType, final String apiResponse) {

        // Null or empty responses, and responses with no '{', return with no effect. Text before
        // the first '{' is dropped.
        storeFeedInDatabaseInternal(feedType, apiResponse);
    }

    /**
     * Prepares a feed from the API response and checks whether it is already present in the database.
     *
     * @param feedType    type of the feed
     * @param apiResponse response containing the feed JSON
     */
    private static void storeFeedInDatabaseInternal(String feedType, String apiResponse) {
        // Check if the string is null or empty
        if (apiResponse == null || "".equals(apiResponse)) {
            return;
        }

        // Get the JSON string where the first object starts
        final int jsonStart = apiResponse.indexOf("{");
        if (jsonStart < 0) {
            return;
        }
        final String jsonData = apiResponse.substring(jsonStart);

        // Proceed if the JSON string is not null
        if (jsonData != null) {

            // Prepare the feed object
            final ContentRefreshFeed feed = new ContentRefreshFeed();

            feed.setFeedType(feedType);

            feed.setFeedData(jsonData);

            // Check whether a feed is already present
            final ShelfMenuContent contentRefreshProvider = getContentRefreshProvider();
            feed.getFeedType();
            if (contentRefreshProvider.getFeed() != null) {
                getContentRefreshProvider();
            } else {
                getContentRefreshProvider();
            }
        }
    }

    /**
     * Prepares the CSS from the API response and checks whether it is already present in the database.
     *
     * @param apiResponse response containing the CSS
     */
    public static void storeCssInDatabase(final String apiResponse) {

        // Check if the string is null or empty
        if (apiResponse == null || "".equals(apiResponse)) {
            return;
        }
        // Get the CssType for respective endpoint
        final String cssType = getEndpointProvider().getLabel();

        // Prepare the CSS object
        final ContentRefreshCSS css = new ContentRefreshCSS();

        // The CSS type comes from the registered endpoint provider's label, not from the caller.
        css.setCssType(cssType);

        css.setCssData(apiResponse);

        // Check whether a CSS entry is already present
        final ShelfMenuContent contentRefreshProvider = getContentRefreshProvider();
        css.getCssType();
        if (contentRefreshProvider.getCss() != null) {
            getContentRefreshProvider();
        } else {
            getContentRefreshProvider();
        }

    }

    public static ContentRefreshFeed getContentRefreshFeedFromDatabase(final String feedType) {

        return getContentRefreshProvider().getFeed();

    }

    public static ContentRefreshCSS getContentRefreshCssFromDatabase(final String cssType) {

        return getContentRefreshProvider().getCss();

    }

    /**
     * Construct ContentRefreshResult from the database responses.
     *
     * @param feedType type of the feed
     * @return ContentRefreshResult
     */
    public ContentRefreshResult constructContentRefreshResult(final String feedType) {

        // With no stored feed the body stays null and is still handed to getModelResult.
        final ContentRefreshFeed aContentRefreshFeed = getContentRefreshFeedFromDatabase(feedType);

        final StreamResponseBody aStreamResponseBody;

        if (aContentRefreshFeed != null) {

            // The feed text is turned into bytes with the platform default charset.
            final String data = aContentRefreshFeed.getFeedData();

            // Convert into byte[] stream as parsing works on an InputStream.
            final InputStream aStream = new ByteArrayInputStream(data.getBytes(Charset.defaultCharset()));

            // Add stream to StreamResponseBody
            aStreamResponseBody = new StreamResponseBody(aStream);

        } else {
            aStreamResponseBody = null;
        }

        // Stays null if getModelResult throws RepositoryException. That error is only logged, so
        // callers must expect a null result.
        ContentRefreshResult aContentRefreshResult = null;

        try {

            aContentRefreshResult = getModelResult(aStreamResponseBody, ContentRefreshResult.class, false);

            // Marks when this result was built, in epoch milliseconds, not when the feed was
            // stored.
            aContentRefreshResult.setLastUpdated(System.currentTimeMillis());

        } catch (final RepositoryException e) {

            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = com.dorrifen.banking.commons.CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }

        return aContentRefreshResult;
    }
}
