package app.core;

import java.util.Map;

/**
 * A screen (activity or fragment) that names its own analytics page and data, and says whether it
 * runs without the device trust check (such screens are not tracked).
 */
public interface PageFragment {

    String getScreenName();

    Map<String, Object> getTrackingData();

    boolean isTrustCheckSkipped();
}
