package app.core;

import java.util.Map;

/**
 * A fragment that is a tracked page: its page name, the data sent with its page view, and
 * whether it handles the back key itself.
 */
public interface OffersPageFragment {

    Map<String, Object> getAnalyticsData();

    String getPageName();

    boolean isBackEnabled();
}
