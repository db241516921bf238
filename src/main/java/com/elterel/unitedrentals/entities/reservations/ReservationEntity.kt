/*
 * Holds one reservation's details as read-only data: identifiers, status values, dates, rates,
 * quantities, delivery flag, jobsite, branch and display URLs.
 */
package com.elterel.unitedrentals.entities.reservations

import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.urshared.branches.entity.Branch

import java.util.Date

import org.threeten.bp.ZonedDateTime

/**
 * Start and end are stored twice: as non-null java.util.Date values and as nullable ZonedDateTime
 * branch times, so code reading the branch fields must handle null. catalogItemUrl is the only
 * other nullable field.
 */
data class ReservationEntity(
    val reservationId: String,
    val reservationNumber: String,
    val status: List<String>,
    val name: String,
    val endDate: Date,
    val startDate: Date,
    val catClass: String,
    val quantity: Int,
    val quantityOnRent: Int,
    val poNumber: String,
    val dayRate: Double,
    val weekRate: Double,
    val monthRate: Double,
    val minimumRate: Double,
    val urWillDeliver: Boolean,
    val jobsite: JobsiteEntity,
    val branch: Branch,
    val estimatedTotal: Double,
    val dalRequesterName: String,
    val photoUrl: String,
    val catalogItemUrl: String?,
    val branchStartDateTime: ZonedDateTime?,
    val branchEndDateTime: ZonedDateTime?
)
