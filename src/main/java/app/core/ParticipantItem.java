package app.core;

import android.database.Cursor;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * One row of the conversation list: a message with the sender's nickname and picture and the
 * file it carries, if any.
 */
public final class ParticipantItem {
    public final MessagingChatMessage message;
    public final String agentName;
    public final FileRecord file;
    public String profileImageUrl;

    public ParticipantItem(MessagingChatMessage message, String agentName, FileRecord file) {
        this.message = message;
        this.agentName = agentName;
        this.file = file;
    }

    /**
     * Reads the current row of the messages query joined with users and files. The message text
     * stays as stored, with the row's own encryption version; the metadata column is not in the
     * join.
     */
    public ParticipantItem(Cursor cursor) {
        int encryptionColumn = cursor.getColumnIndex("message_encryptVer");
        if (encryptionColumn == -1) {
            encryptionColumn = cursor.getColumnIndex("encryptVer");
        }
        EncryptionVersion encryptionVersion = EncryptionVersion.fromInt(cursor.getInt(encryptionColumn));
        String dialogColumn = cursor.getColumnIndex("dialogId") != -1 ? "dialogId" : "convID";
        this.message = new MessagingChatMessage(
                cursor.getString(cursor.getColumnIndex("originatorId")),
                cursor.getString(cursor.getColumnIndex("text")),
                cursor.getLong(cursor.getColumnIndex("timeStamp")),
                cursor.getString(cursor.getColumnIndex(dialogColumn)),
                cursor.getString(cursor.getColumnIndex("eventId")),
                MessagingChatMessage.MessageType.values()[cursor.getInt(cursor.getColumnIndex("type"))],
                MessagingChatMessage.MessageState.values()[cursor.getInt(cursor.getColumnIndex("status"))],
                cursor.getInt(cursor.getColumnIndex("serverSequence")),
                cursor.getString(cursor.getColumnIndex("contentType")),
                encryptionVersion);
        this.message.rowId = cursor.getLong(cursor.getColumnIndex("_id"));
        int nicknameColumn = cursor.getColumnIndex("nickname");
        this.agentName = nicknameColumn != -1 ? cursor.getString(nicknameColumn) : null;
        this.profileImageUrl = cursor.getString(cursor.getColumnIndex("profileImage"));
        int fileColumn = cursor.getColumnIndex("file_row_id");
        this.file = fileColumn != -1 && !cursor.isNull(fileColumn) ? new FileRecord(cursor) : null;
    }

}
