package app.core;

import android.database.Cursor;

import com.evdedex.messaging.commands.tasks.FetchConversationManager;

import java.util.ArrayList;

/**
 * Finds a target's newest dialog whose last_server_sequence is -1 and caches it by dialog id. It
 * then loads that dialog's conversation and messages and passes both to FetchConversationManager.
 */
public final class FetchDialogTask implements AsyncRequest.BackgroundJob<DialogRecord> {
  private ConversationStore repository;

  private String targetId;

  @Override
  public final DialogRecord execute() {
    ConversationStore repository = this.repository;
    String str1 = this.targetId;
    String str2 = str1;
    ConversationStore conversationStore = repository;
    String str3 = str2;
    // DESC with limit 1 keeps only the dialog with the latest start_timestamp.
    Cursor cursor = conversationStore.database.rawQuery("select * from dialogs where target_id = ? and last_server_sequence = -1 order by start_timestamp DESC limit 1", str3);
    // A null or empty cursor returns null, and the cache is left untouched.
    if (cursor != null && cursor.moveToFirst()) {
      ArrayList<DialogRecord> arrayList = ConversationStore.parseDialogs(cursor);
      cursor.close();
      ArrayList<DialogRecord> arrayList1 = arrayList;
      DialogRecord dialog = (arrayList1.size() == 1) ? arrayList1.get(0) : null;
      DialogRecord dialog2 = dialog;
      DialogRecord dialog1 = dialog2;
      repository.dialogsById.put(dialog1.dialogId, dialog1);
      FetchConversationManager fetchConversationManager = new FetchConversationManager(repository.repository);
      ConversationStore conversationStore2 = repository;
      ConversationRepository conversationRepository = conversationStore2.repository.dataSource;
      String str = dialog1.conversationId;
      ConversationLoadTask conversationLoadTask = new ConversationLoadTask(conversationRepository, str);
      AsyncRequest<ConversationRecord> asyncRequest1 = new AsyncRequest<>(conversationLoadTask);
      AsyncRequest<ConversationRecord> asyncRequest2 = asyncRequest1;
      AsyncRequest<ConversationRecord> asyncRequest3 = asyncRequest2;
      // Calling job.execute() directly runs the load on the current thread, so this method blocks
      // until the record is returned.
      ConversationRecord record = asyncRequest3.job.execute();
      ConversationStore conversationStore3 = conversationStore2.repository.conversationStore;
      ConversationRecord conversationRecord = record;
      String str4 = conversationRecord.conversationId;
      // Messages are queried by the loaded record's conversation id.
      AccountMessagesQuery accountMessagesQuery = new AccountMessagesQuery(conversationStore3, str4);
      AsyncRequest asyncRequest4 = new AsyncRequest(accountMessagesQuery);
      fetchConversationManager.c(conversationRecord, asyncRequest4.job.execute());
      return dialog1;
    } 
    if (cursor != null) cursor.close();
    return null;
  }

  public FetchDialogTask(ConversationStore repository, String targetId) {
    this.repository = repository;
    this.targetId = targetId;
  }
}
