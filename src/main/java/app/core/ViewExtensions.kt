package app.core

import android.view.View

/**
 * Sets a click listener that drops repeated taps ([DebouncedClickListener2]).
 */
fun View?.safeSetOnClickListener(listener: DebouncedClickListener2) {
    this?.setOnClickListener(listener)
}
