/*
 * Returns the open or pending dialogs of one conversation, newest _id first, as built by
 * ConversationStore.dialogsFromCursor. Unlike QueryDialogByIdTask, it returns the whole list
 * instead of picking a single row.
 */
package app.core;

import com.evdedex.api.response.types.DialogState;

public final class QueryDialogsByConversationTask implements AsyncRequest.BackgroundJob {

    private ConversationStore manager;
    private String conversationId;

    public QueryDialogsByConversationTask(ConversationStore manager, String conversationId) {
        this.manager = manager;
        this.conversationId = conversationId;
    }

    @Override
    public final Object execute() {
        ConversationContext context = this.manager;
        return ConversationStore.dialogsFromCursor(context.database.query(null, "conversation_id=? and state in (?, ?) order by _id desc", new String[]{conversationId, String.valueOf(DialogState.OPEN.ordinal()), String.valueOf(DialogState.PENDING.ordinal())}));
    }
}
