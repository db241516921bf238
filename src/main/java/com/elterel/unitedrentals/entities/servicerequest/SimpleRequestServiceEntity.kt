/*
 * Holds one service request's id and issue name, plus optional ticket, equipment, rental and
 * status text.
 */
package com.elterel.unitedrentals.entities.servicerequest

class SimpleRequestServiceEntity(
    val id: String,
    val issueName: String,
    val serviceRequestTicket: String = "",
    val equipmentItemId: String = "",
    val rentalId: String = "",
    val status: String = "",
)
