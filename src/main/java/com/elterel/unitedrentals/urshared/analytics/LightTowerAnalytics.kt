/*
 * Declares light tower events: opening with an auto-mode flag, plus start, success and failure
 * (with a reason) for powering on and off.
 */
package com.elterel.unitedrentals.urshared.analytics

interface LightTowerAnalytics {
    fun open(isAutoMode: Boolean)
    fun powerOnStart()
    fun powerOnSuccess()
    fun powerOnFailed(reason: String)
    fun powerOffStart()
    fun powerOffSuccess()
    fun powerOffFailed(reason: String)
}
