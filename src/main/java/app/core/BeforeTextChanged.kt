package app.core

/** Callback that ignores the text change. */
val beforeTextChanged: (CharSequence?, Int, Int, Int) -> Unit = { _, _, _, _ -> }
