/*
 * Holds a volatile Context and a copy-on-write set of Callback2 listeners, so both can be read
 * from several threads without locks.
 */
package app.core;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ContextHolder {

    public final Set<Callback2> listeners = new CopyOnWriteArraySet();

    public volatile Context context;
}
