/*
 * Debounced click handler that asks the fragment's listener, when present, to show its empty
 * state.
 */
package org.qualaro.bank.felix.fragment

import android.view.View
import app.core.DebouncedClickListener2

class ChatNowClickListener(
    private val fragment: ConnectCategoriesFragment
) : DebouncedClickListener2() {

    override fun onDebouncedClick(v: View) {
        val activity = fragment.listener

        if(activity != null) {
            activity.showEmptyState()
        }
    }
}
