package app.core

/** Callback that gives null for any value. */
val selectorCallback: (Any) -> Any? = { null }
