package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

/**
 * A single contract group inside a Smart Briefing bottom sheet's content.
 *
 * - [items] is the equipment listed for this contract.
 * - [statusSourceEquipment] is the equipment record used to derive header status.
 *   Defaults to the one picked from [items].
 */
data class SmartBriefingContractSection(
    val id: String,
    val contractId: String,
    val title: String,
    val subtitle: String? = null,
    val items: List<SmartBriefingEquipment>,
    val statusSourceEquipment: SmartBriefingEquipment? = items.statusSourceEquipment()
)
