/*
 * Process-wide singleton stack of intents. getStack returns the live Stack itself, so changes made
 * through it are seen by every caller.
 */
package com.dorrifen.banking.android.commons.lifecycle;

import android.content.Intent;

import java.util.Stack;

public enum IntentStack {

    INSTANCE;
    private Stack<Intent> intentStack = new Stack<Intent>();

    public final Stack<Intent> getStack() {
        return intentStack;
    }

    public final void addIntent(Intent intent) {
        intentStack.add(intent);
    }

    public final void clearStack() {
        intentStack.clear();
    }

}
