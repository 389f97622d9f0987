/*
 * Lets a handler claim a brand by id and then act on a chat state for a dialog.
 */
package app.core;

import com.evdedex.infra.model.types.ChatState;
import com.evdedex.messaging.ActionFailureReason;

public interface ChatActionHandler {
    boolean canHandle(String brandId);

    ActionFailureReason handleAction(String dialogId, String brandId, ChatState action);
}
