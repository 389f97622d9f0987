/*
 * Holds the harmful app list, initially empty, that ListResult.getApps returns.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

final class HarmfulAppsStatus extends VerifyAppsStatus {
    List<HarmfulAppData> apps = new ArrayList<>();
}
