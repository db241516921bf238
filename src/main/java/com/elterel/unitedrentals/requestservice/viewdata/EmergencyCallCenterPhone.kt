/*
 * Holds the text to display and the number to dial, both defaulting to empty.
 */
package com.elterel.unitedrentals.requestservice.viewdata

data class EmergencyCallCenterPhone(
    val display: String = "",
    val dialNumber: String = ""
)
