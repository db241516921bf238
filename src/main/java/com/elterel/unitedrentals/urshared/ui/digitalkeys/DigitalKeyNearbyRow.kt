/*
 * Row data for a nearby list where the transaction id and name may be null, with signal level and
 * unlock state added.
 */
package com.elterel.unitedrentals.urshared.ui.digitalkeys

import com.elterel.unitedrentals.urshared.digitalkeys.entity.DigitalKeySignalLevel

data class DigitalKeyNearbyRow(
    val serialNumber: String,
    val transactionId: String?,
    val equipmentName: String?,
    val signalLevel: DigitalKeySignalLevel,
    val hasDigitalKey: Boolean,
    val isUnlocked: Boolean,
)
