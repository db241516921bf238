/*
 * A service request as the app holds it: issue, details, equipment location, orderer and jobsite
 * contact, with ids and dates as strings that default to empty. Only servicingBranch can change
 * after construction.
 */
package com.elterel.unitedrentals.entities.servicerequest

import com.elterel.unitedrentals.urshared.branches.entity.Branch

class RequestServiceEntity(
    val id: String,
    val issueName: String,
    val details: String = "",
    val equipmentLocation: EquipmentLocationData,
    val orderer: JobsiteContactData,
    val jobsiteContact: JobsiteContactData,
    val serviceRequestId: String = "",
    val dateRequested: String = "",
    val dateCompleted: String = "",
    val equipmentItemId: String = "",
    var servicingBranch: Branch? = null
)
