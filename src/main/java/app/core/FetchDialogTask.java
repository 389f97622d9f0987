/*
 * Finds the newest dialog for a target whose last_server_sequence is -1, stores it in dialogsById,
 * then loads its conversation and that conversation's messages and hands both to a
 * FetchConversationManager. Returns the dialog, or null when the query gives no row.
 */
package app.core;

import android.database.Cursor;

import com.evdedex.messaging.commands.tasks.FetchConversationManager;

import java.util.ArrayList;

public final class FetchDialogTask implements AsyncRequest.BackgroundJob<DialogRecord> {
  private ConversationStore repository;

  private String targetId;

  @Override
  public final DialogRecord execute() {
    // Ordering by start_timestamp DESC with limit 1 picks the most recent matching dialog.
    Cursor cursor = repository.database.rawQuery("select * from dialogs where target_id = ? and last_server_sequence = -1 order by start_timestamp DESC limit 1", targetId);
    if (cursor != null && cursor.moveToFirst()) {
      ArrayList<DialogRecord> arrayList = ConversationStore.parseDialogs(cursor);
      cursor.close();
      DialogRecord dialog = (arrayList.size() == 1) ? arrayList.get(0) : null;
      repository.dialogsById.put(dialog.dialogId, dialog);
      FetchConversationManager fetchConversationManager = new FetchConversationManager(repository.repository);
      ConversationRepository conversationRepository = repository.repository.dataSource;
      String conversationId = dialog.conversationId;
      ConversationLoadTask conversationLoadTask = new ConversationLoadTask(conversationRepository, conversationId);
      AsyncRequest<ConversationRecord> asyncRequest = new AsyncRequest<>(conversationLoadTask);
      // Calling the job's execute directly runs the conversation load on this thread before the
      // messages query starts.
      ConversationRecord record = asyncRequest.job.execute();
      ConversationStore conversationStore = repository.repository.conversationStore;
      String recordConversationId = record.conversationId;
      AccountMessagesQuery accountMessagesQuery = new AccountMessagesQuery(conversationStore, recordConversationId);
      AsyncRequest messagesRequest = new AsyncRequest(accountMessagesQuery);
      // The manager receives the loaded record together with the messages query result.
      fetchConversationManager.c(record, messagesRequest.job.execute());
      return dialog;
    } 
    // Covers a cursor that exists but has no rows.
    if (cursor != null) cursor.close();
    return null;
  }

  public FetchDialogTask(ConversationStore repository, String targetId) {
    this.repository = repository;
    this.targetId = targetId;
  }
}
