package app.core;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** Keeps the SDK's latest log entries (at most 100) and echoes each to the device log. */
public final class LogSink {

    private static final int MAX_ENTRIES = 100;
    private final LinkedList<LogEntry> entries = new LinkedList<>();

    public LogSink(byte marker) {
    }

    public final synchronized void write(LogEntry entry) {
        entries.add(entry);
        if (entries.size() > MAX_ENTRIES) {
            entries.remove();
        }
        android.util.Log.println(android.util.Log.INFO, "MeltaTecSDK", entry.json.toString());
    }

    public final synchronized List<LogEntry> getEntries() {
        return new ArrayList<>(entries);
    }
}
