package app.core;

import java.util.concurrent.atomic.AtomicInteger;

/** The number of the host app's current context (screen); each context change takes the next. */
public final class ContextIdCache {

    private final AtomicInteger contextId = new AtomicInteger();

    public final int getContextId() {
        return contextId.get();
    }

    public final int next() {
        return contextId.incrementAndGet();
    }
}
