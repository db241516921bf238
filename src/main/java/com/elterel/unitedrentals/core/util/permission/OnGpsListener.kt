package com.elterel.unitedrentals.core.util.permission

/**
 * Responds to GPS availability
 */
interface OnGpsListener {
    /**
     * Receives the outcome of turnGPSOn, whose listener argument may be null.
     */
    fun gpsStatus(isGPSEnable: Boolean)
}
