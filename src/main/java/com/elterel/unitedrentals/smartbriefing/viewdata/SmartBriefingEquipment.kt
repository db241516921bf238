/*
 * Describes one equipment entry of a contract: its transaction status, its subcategory, optional
 * sort and return instants, an optional branch, and the list item shown for it; the return instant
 * drives the due-date label.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import kotlin.time.Instant

data class SmartBriefingEquipment(
    val contractId: String,
    val status: TransactionStatus,
    val subcategory: SmartBriefingEquipmentSubcategory,
    val sortDateTime: Instant?,
    val returnDateTime: Instant?,
    val branch: Branch?,
    val item: TransactionListItem
)
