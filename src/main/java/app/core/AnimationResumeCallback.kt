package app.core

import android.animation.Animator

/** Callback that ignores the animator. */
val animationResumeCallback: (Animator) -> Unit = {}
