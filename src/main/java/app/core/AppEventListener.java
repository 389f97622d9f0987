package app.core;

import com.dorrifen.banking.commons.plist.event.PListEvent;

import java.util.EventListener;

/**
 * Hears the plist parser's events: the parsed plist at the end of the document, or an exception.
 */
public interface AppEventListener extends EventListener {
    void onEvent(PListEvent event);
}
