/*
 * Flattens an Android view hierarchy into a list using an explicit stack instead of recursion, so
 * a deep tree does not deepen the call stack.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public final class DFSViewEnumerator {
    // Depth-first walk of the view tree; the result includes the root view itself.
    public final List<View> getAllChildren(View rootView) {
        List<View> list = new ArrayList<>();
        Stack treeStack = new Stack<>();
        treeStack.push(rootView);
        while (!treeStack.isEmpty()) {
            View current = (View) treeStack.pop();
            list.add(current);
            if (current instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) current;
                int childCount = vg.getChildCount();
                // Children are pushed in index order and popped last-first, so siblings come out
                // reversed: a root with children A and B yields root, B and B's descendants, then
                // A; null children are skipped.
                for (int i = 0; i < childCount; i++) {
                    if (vg.getChildAt(i) != null) {
                        treeStack.push(vg.getChildAt(i));
                    }
                }
            }
        }
        return list;
    }
}
