package com.elterel.unitedrentals.urshared.transactions.data.dto

import kotlinx.serialization.Serializable

/**
 * One jobsite of an account. id is required; branch is the branch id whose time zone the arrival
 * times are read in, and latitude/longitude come as text.
 */
@Serializable
data class JobsiteResult(
    val id: String? = null,
    val name: String? = null,
    val notes: String? = null,
    val customerJobId: String? = null,
    val accountId: String? = null,
    val branch: String? = null,
    val contact: String? = null,
    val contactGuid: String? = null,
    val email: String? = null,
    val jobPhone: String? = null,
    val mobilePhone: String? = null,
    val fax: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val zip: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val accessRestrictions: Boolean? = null,
    val rollbackRequired: Boolean? = null,
    val earliestArrivalTime: String? = null,
    val latestArrivalTime: String? = null,
)
