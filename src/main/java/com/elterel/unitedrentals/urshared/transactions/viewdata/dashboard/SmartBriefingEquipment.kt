/*
 * Holds one equipment entry for the smart briefing dashboard, pairing contract identity, status,
 * category and dates with its TransactionListItem and display fields.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import kotlin.time.Instant

/**
 * filterCategories defaults to a set holding only the given category; every Instant may be null.
 */
data class SmartBriefingEquipment(
    val contractId: String,
    val status: TransactionStatus,
    val category: SmartBriefingEquipmentCategory,
    val filterCategories: Set<SmartBriefingEquipmentCategory> = setOf(category),
    val sortDateTime: Instant?,
    val returnDateTime: Instant?,
    val startDateTime: Instant? = null,
    val branch: Branch?,
    val item: TransactionListItem,
    val equipmentName: String,
    val equipmentId: String,
    val jobsiteName: String? = null,
    val jobsiteAddress: Address? = null,
    val orderedBy: String? = null,
)
