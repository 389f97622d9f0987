/*
 * Wraps a Plugin subclass; data-class equality compares that class.
 */
package com.meltatec.client.android.sdk.core.externalModules

import app.core.Plugin

data class ExternalModuleInfo(
        val moduleClass: Class<out Plugin>
)
