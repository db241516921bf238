/*
 * Holds the pins list and the pinned equipment list together as one value.
 */
package com.elterel.unitedrentals.urshared.eam.entity

data class EamData(
    val pins: List<Pin>,
    val pinnedEquipment: List<PinnedEquipment>
)
