package app.core

import android.text.Editable

/** Callback that ignores the edited text. */
val afterTextChanged: (Editable?) -> Unit = {}
