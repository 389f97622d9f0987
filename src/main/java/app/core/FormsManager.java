/*
 * Keeps forms in a public HashMap keyed by form id. submitForm stores the given answer as the
 * form's submission id and marks the form SUBMITTED. getForm looks a form up by id.
 */
package app.core;

import com.evdedex.messaging.model.Form;

import java.util.HashMap;
import java.util.Map;

public final class FormsManager {
    private static final String TAG = "FormsManager";

    public Map<String, Form> forms = new HashMap<>();

    public final void submitForm(String formId, String fieldAnswer) {
        // An unknown id is only logged. No exception is thrown and the map is left as it was.
        if (forms != null && forms.containsKey(formId)) {
            Form form = forms.get(formId);
            form.submissionId = fieldAnswer;
            form.setStatus(Form.FormStatus.SUBMITTED);
        } else {
            MessagingLog.INSTANCE.debug(TAG, "form with id: " + formId + " could not be found in map ", null);
        }
        String log = "form update2 with id: " + formId + " map size: " + forms.size();
        MessagingLog.INSTANCE.debug(TAG, log, null);

    }

    public final Form getForm(String formId) {
        String log = "form get with id: " + formId + " map size: " + forms.size();
        MessagingLog.INSTANCE.debug(TAG, log, null);
        // Returns null for an id that is not in the map.
        return forms != null && forms.containsKey(formId) ? forms.get(formId) : null;
    }
}
