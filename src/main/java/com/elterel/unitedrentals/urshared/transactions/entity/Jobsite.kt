/*
 * Immutable value describing a jobsite, with required identity, contact and address data plus
 * optional location, access and arrival-window fields. Arrival times are Instants, and data-class
 * equality compares all fields.
 */
package com.elterel.unitedrentals.urshared.transactions.entity

import kotlin.time.Instant

data class Jobsite(
    val id: String,
    val name: String,
    val description: String,
    val urJobsiteId: String?,
    val urCustomerJobId: String?,
    val idAccountComposite: String,
    val contactInfo: ContactInfo,
    val address: Address,
    val location: Location?,
    val accessRestrictions: Boolean?,
    val rollbackRequired: Boolean?,
    val earliestArrivalTime: Instant?,
    val latestArrivalTime: Instant?,
)
