/*
 * Contract for logging equipment-ID capture by scanner, camera roll, history or manual entry; each
 * successful route reports the equipment ID it produced.
 */
package com.elterel.unitedrentals.urshared.analytics

interface OcrAnalytics {
    fun scannerOpened()
    fun scanSucceeded(equipmentId: String)
    fun scanFailed()
    fun cameraRollOpened()
    fun cameraRollSelectionSucceeded(equipmentId: String)
    fun historyOpened()
    fun historySelectionSucceeded(equipmentId: String)
    fun manualIdSubmitted(equipmentId: String)
}
