/*
 * Each callback here takes a Transition and does nothing, for places that need a listener.
 */
package app.core

import android.transition.Transition

/** Callbacks that ignore the transition. */
val transitionStartCallback: (Transition) -> Unit = {}

val transitionEndCallback: (Transition) -> Unit = {}

val transitionCancelCallback: (Transition) -> Unit = {}

val transitionPauseCallback: (Transition) -> Unit = {}

val transitionResumeCallback: (Transition) -> Unit = {}
