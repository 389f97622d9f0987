package app.core;

import java.util.Map;

/**
 * A screen (activity or fragment) that names itself for analytics and supplies the data tracked with
 * its views and actions, and may be exempt from the device trust check.
 */
public interface PageFragment {

    String getScreenName();

    Map<String, Object> getTrackingData();

    boolean isTrustCheckSkipped();
}
