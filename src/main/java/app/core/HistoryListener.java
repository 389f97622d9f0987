package app.core;

import com.evdedex.messaging.background.filesharing.FileSharingType;

/**
 * What the message list tells the conversation screen: its history loaded, whether it has
 * messages to show, and a file bubble tapped.
 */
public interface HistoryListener {

    void onHistoryLoaded();

    void showEmptyView();

    void hideEmptyView();

    void openAttachment(FileSharingType fileSharingType, String fullPath, String contentId, long fileSize, long msgSequence, String fileName);
}
