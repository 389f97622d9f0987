/*
 * Extends the base conversation details with ttr info, a delay, manual ETTR and the metadata
 * update time. After the base parse, it checks whether a stage was present and compares that with
 * the app-wide dialog-support flag. A difference updates the flag and persists the new value in
 * shared preferences.
 */
package app.core;

import com.evdedex.api.exception.BadConversationException;
import com.evdedex.infra.Infra;
import com.evdedex.infra.log.FlowTags;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiDialogConversationDetails extends ConversationDetails {
    public DialogDelay delay;
    public long manualEttr;
    private long metaDataLastUpdateTs;
    public TtrInfo ttr;

    public MultiDialogConversationDetails(JSONObject json, String convId) throws BadConversationException, JSONException {
        super(json, convId);
        this.metaDataLastUpdateTs = json.optLong("metaDataLastUpdateTs", -1L);
        // Only servers with dialog support send a stage.
        boolean supportsDialogs = this.stage != null;
        // Only a change is written, so repeated parses in the same format touch neither the flag
        // nor the preferences; apply() saves asynchronously.
        if (ConversationStore.DialogSupportState.isSupportingDialogs() != supportsDialogs) {
            if (supportsDialogs) {
                MessagingLog.logFlow("AmsDialogs", FlowTags.DIALOGS, "Communicating with UMS that has multi-dialog support!");
            } else {
                MessagingLog.logFlow("AmsDialogs", FlowTags.DIALOGS, "Communicating with UMS that HAS NO multi-dialog support!");
            }
            ConversationStore.DialogSupportState.supportingDialogs = supportsDialogs;
            Infra.instance.getApplicationContext().getSharedPreferences("LP_COMPATIBILITY", 0).edit().putBoolean("IS_SUPPORTING_DIALOGS", supportsDialogs).apply();
        }
        // ttr and delay stay null when their objects are absent. A delay missing type or tillWhen
        // throws an unchecked JSONException.
        this.ttr = null;
        JSONObject ttrJson = json.optJSONObject("ttr");
        if (ttrJson != null) {
            this.ttr = new TtrInfo(ttrJson);
        }
        this.delay = null;
        JSONObject delayJson = json.optJSONObject("delay");
        if (delayJson != null) {
            this.delay = new DialogDelay(delayJson);
        }
        // A missing manualETTR, like a missing metaDataLastUpdateTs, defaults to -1.
        this.manualEttr = json.optLong("manualETTR", -1);
    }

    @Override
    public final String toString() {
        return Arrays.toString(this.dialogs);
    }
}
