/*
 * Minimum version string, and whether this build is below it.
 */
package com.elterel.unitedrentals.maintenance

data class UpdateAppEvent(val version: String, val enabled: Boolean)
