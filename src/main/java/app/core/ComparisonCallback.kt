package app.core

/** Callback that gives 1 for any pair of values. */
val comparisonCallback: (Any, Any) -> Int = { _, _ -> 1 }
