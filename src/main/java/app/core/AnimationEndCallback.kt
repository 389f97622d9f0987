package app.core

import android.animation.Animator

/** Callback that ignores the animator. */
val animationEndCallback: (Animator) -> Unit = {}
