/*
 * Models a service request for a piece of equipment, linking it to an account, contract, branches,
 * location, photos and contacts.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.transactions.data.mapper.ServiceRequestContact

/**
 * Only issueCode and issueName are non-null; issueName is a var and part of equals and hashCode,
 * so reassigning it changes both.
 */
data class ServiceRequest(
    val id: String?,
    val serviceRequestId: String?,
    val status: String?,
    val accountId: String?,
    val contractId: String?,
    val equipmentId: String?,
    val equipmentLocation: Address?,
    val requestingBranch: Branch?,
    val issueCode: String,
    var issueName: String,
    val details: String?,
    val dateRequested: String?,
    val photoURLs: List<String>?,
    val servicingBranch: Branch?,
    val orderer: ServiceRequestContact?,
    val eqpLocContact: ServiceRequestContact?
)
