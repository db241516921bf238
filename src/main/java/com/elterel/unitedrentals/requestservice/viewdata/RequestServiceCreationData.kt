package com.elterel.unitedrentals.requestservice.viewdata

import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

/**
 * Represents all the necessary data to create a service request
 */
data class RequestServiceCreationData(
    val jobsite: Jobsite,
    val transId: String,
    val branch: Branch,
    val equipmentId: String,
    val catClass: String,
    val equipmentName: String,
    val contactPerson: OnSiteContactPersonDisplayModel,
)
