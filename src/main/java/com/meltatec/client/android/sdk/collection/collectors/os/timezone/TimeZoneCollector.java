/*
 * Samples the wrapped time zone's offset at the current moment and reports it in whole minutes as
 * a TimeZoneModel. The offset is requested for the current time on each run, not for a fixed
 * instant, and the minutes value is what gets serialized.
 */
package com.meltatec.client.android.sdk.collection.collectors.os.timezone;

import app.core.CommonUtils;
import app.core.DebugLog;
import app.core.SingleItemCollector;
import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;
import com.meltatec.client.android.sdk.wrappers.TimeZone;

public final class TimeZoneCollector extends SingleItemCollector<TimeZoneModel> {
    private final TimeZone timeZone;
    private final CommonUtils utils;

    public TimeZoneCollector(TimeZone timeZone, CommonUtils utils) {
        DebugLog.checkNotNullParameter(timeZone, "");
        DebugLog.checkNotNullParameter(utils, "");
        this.timeZone = timeZone;
        this.utils = utils;
    }

    @Override
    public CollectorID getCollectorID() {
        return CollectorID.Timezone;
    }

    @Override
    public String getFriendlyName() {
        return "time_zone";
    }

    @Override
    public ConfigKeys getConfigKey() {
        return ConfigKeys.enableTimeZoneFeature;
    }

    /**
     * Integer division truncates toward zero: an offset of 19800000 ms gives 330, -18000000 ms
     * gives -300, and an offset that is not a whole number of minutes, such as -90000 ms, gives
     * -1.
     */
    @Override
    public TimeZoneModel runCollection() {
        // Offset in milliseconds converted to minutes
        return new TimeZoneModel(this.timeZone.getOffset(CommonUtils.getCurrentTimeMillis()) / 60000);
    }
}
