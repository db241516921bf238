/*
 * Carries one service request submission as a flat set of strings, grouped as a logging contact,
 * an equipment location contact, the requesting user and account, the issue, the equipment and its
 * address, and the contract and job site.
 */
package com.elterel.unitedrentals.urshared.servicerequest.data.dto

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization generates the serializer, so decoding fails if any field other than
 * employeeId is missing; employeeId may be absent and then is null.
 */
@Serializable
data class ServiceRequestSubmissionDto(
    val logContactFirstName: String,
    val logContactLastName: String,
    val logContactPhone: String,
    val logContactGuid: String,
    val logContactEmailNotification: String,

    val eqpLocContactFirstName: String,
    val eqpLocContactLastName: String,
    val eqpLocContactPhone: String,
    val eqpLocContactGuid: String,
    val eqpLocContactEmailNotification: String,

    val requestUser: String,
    val requestUserPhone: String,
    val accountId: String,

    val issueCode: String,
    val requestDescription: String,
    val details: String,
    val requestLocation: String,

    val equipmentNumber: String,
    val catClass: String,
    val equipmentDescription: String,

    val equipmentAddress1: String,
    val equipmentAddress2: String,
    val equipmentCity: String,
    val equipmentState: String,
    val equipmentZip: String,
    val equipmentCountry: String,

    val contract: String,
    val mode: String,
    val jobsiteId: String,
    val serviceLocation: String,
    val employeeId: String? = null,
)
