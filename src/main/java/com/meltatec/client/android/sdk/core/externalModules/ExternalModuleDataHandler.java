/*
 * Routes data from an external module into the shared data queue. Each message's group name is
 * mapped to a CollectorID through the injected mapper. DataQueueService then supplies that ID's
 * collector, and the CollectedData is appended to it. Both collaborators are set once in the
 * constructor and kept for the handler's lifetime.
 */
package com.meltatec.client.android.sdk.core.externalModules;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.web.GroupNameToCollectorIDMapper;

import app.core.CollectedData;
import app.core.DataQueueService;
import app.core.DebugLog;

public final class ExternalModuleDataHandler {
    private final DataQueueService dataQueueService;
    private final GroupNameToCollectorIDMapper groupNameToCollectorIDMapper;

    public ExternalModuleDataHandler(DataQueueService dataQueueService, GroupNameToCollectorIDMapper groupNameToCollectorIDMapper) {
        DebugLog.checkNotNullParameter(dataQueueService, "");
        DebugLog.checkNotNullParameter(groupNameToCollectorIDMapper, "");
        this.dataQueueService = dataQueueService;
        this.groupNameToCollectorIDMapper = groupNameToCollectorIDMapper;
    }

    public final void handleExternalModuleMessage(String groupName, CollectedData collectedData) {
        DebugLog.checkNotNullParameter(groupName, "");
        DebugLog.checkNotNullParameter(collectedData, "");
        CollectorID collectorID = this.groupNameToCollectorIDMapper.getCollectorID(groupName);
        DebugLog.checkNotNullParameter(collectorID, "");
        DebugLog.checkNotNullParameter(collectedData, "");
        // This method does not filter duplicate messages before calling add.
        this.dataQueueService.getCollector(collectorID).add(collectedData);
    }
}
