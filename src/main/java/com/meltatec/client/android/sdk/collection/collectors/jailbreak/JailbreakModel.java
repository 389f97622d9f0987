/*
 * Records a root check result as a rooted flag, two lists of strings and a permissions flag,
 * serialized in a fixed order as one static collection entry under the Jailbreak collector's
 * static field name.
 */
package com.meltatec.client.android.sdk.collection.collectors.jailbreak;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import java.util.List;

import app.core.DebugLog;

import org.json.JSONArray;

public final class JailbreakModel extends StaticCollectionItem {

    public JailbreakModel(final boolean isRooted, final List<String> applications, final List<String> paths, final boolean permissions) {
        DebugLog.checkNotNull(applications, "");
        DebugLog.checkNotNull(paths, "");
        this.isRooted = isRooted;
        this.applications = applications;
        this.paths = paths;
        this.permissions = permissions;
    }

    private final boolean isRooted;
    private final List<String> applications;
    private final List<String> paths;
    private final boolean permissions;

    public final List<String> getApplications() {
        return applications;
    }

    public final List<String> getPaths() {
        return paths;
    }

    @Override
    public final JSONArray toJSONArray() {
        // Element order is the output format: 0 is the rooted flag, 1 the applications array, 2
        // the paths array and 3 the permissions flag; reordering these puts shifts every index a
        // reader relies on.
        final JSONArray inner = new JSONArray();
        inner.put(isRooted);
        inner.put(new JSONArray(applications));
        inner.put(new JSONArray(paths));
        inner.put(permissions);

        return buildStatic(CollectorID.Jailbreak.getStaticFieldName(), inner);
    }

}
