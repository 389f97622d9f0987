package app.core

import android.view.View

/**
 * Click binding the screens call on a view they looked up (AkamaiErrorActivity's Done button).
 */
fun View?.bindClickListener(listener: View.OnClickListener) {
    this?.setOnClickListener(listener)
}
