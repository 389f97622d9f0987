package app.core

/**
 * A key the key store generated (null when the alias already held one), whether it was newly
 * made, and whether StrongBox was checked for it.
 */
class KeyResult(val key: java.security.Key?, val enabled: Boolean, val isStrongBoxChecked: Boolean)
