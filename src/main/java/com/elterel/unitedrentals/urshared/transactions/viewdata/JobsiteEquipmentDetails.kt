/*
 * Bundles one jobsite with its equipment locations and counts, plus an optional servicing branch
 * and contacts, for display.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

/**
 * Defaults give no branch, no contacts and not loading, so copy() can change just those fields and
 * keep the jobsite and counts.
 */
data class JobsiteEquipmentDetails(
    val jobsite: Jobsite,
    val equipmentLocation: List<EquipmentLocation>,
    val equipmentCount: Int,
    val equipmentActiveSimCount: Int,
    val servicingBranch: Branch? = null,
    val relatedContacts: List<OnsiteContact> = emptyList(),
    val contactsLoading: Boolean = false
)
