package app.core

/** Callback that ignores its arguments. */
val flagCallback: (Boolean, Any, Any, Any?) -> Unit = { _, _, _, _ -> }
