/*
 * Serializable record of a service request's result, in which the jobsite fields and the equipment
 * address fields have no default, while identifiers, status, contacts, timing and comment fields
 * are nullable and default to null.
 */
package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.Serializable

/**
 * The generated serializer fills any absent nullable field with null, but decoding input that
 * lacks a field with no default, such as jobsiteZip or equipmentCity, fails with a missing-field
 * error.
 */
@Serializable
data class ServiceRequestResult(
    val phoneLogNumber: String? = null,
    val status: String? = null,
    val issueCode: String? = null,
    val equipmentId: String? = null,
    val accountId: String? = null,
    val jobsiteId: String,
    val jobsiteName: String,
    val jobsiteAddress1: String,
    val jobsiteAddress2: String? = null,
    val jobsiteCity: String,
    val jobsiteState: String,
    val jobsiteZip: String,
    val jobsiteCountry: String,
    val equipmentAddress1: String,
    val equipmentAddress2: String? = null,
    val equipmentCity: String,
    val equipmentState: String,
    val equipmentZip: String,
    val equipmentCountry: String,
    val eqpLocContactFirstName: String? = null,
    val eqpLocContactLastName: String? = null,
    val eqpLocContactPhone: String? = null,
    val requestDateTime: String? = null,
    val requestLocation: String? = null,
    val logContactFirstName: String? = null,
    val logContactLastName: String? = null,
    val logContactPhone: String? = null,
    val contract: String? = null,
    val requestComment: String? = null,
    val branchId: String? = null,
)
