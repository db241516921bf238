/*
 * Groups equipment entries under an id and title, with an optional subtitle.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

data class SmartBriefingEquipmentGroup(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val items: List<SmartBriefingEquipment>
)
