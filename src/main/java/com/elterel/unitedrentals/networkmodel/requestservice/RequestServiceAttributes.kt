/*
 * Attributes of one service request, including location, orderer and jobsite contact.
 */
package com.elterel.unitedrentals.networkmodel.requestservice

data class RequestServiceAttributes(
    val issueName: String,
    val details: String,
    val equipmentLocation: EquipmentLocation,
    val orderer: JobsiteContact,
    val jobsiteContact: JobsiteContact,
    val serviceRequestId: String = "",
    val dateRequest: String = "",
    val dateCompleted: String = "",
    val status: String = ""
)
