/*
 * Holds one rental's details as plain data: quantities, status list, item, jobsite, branch and
 * pickup information, with no behaviour of its own.
 */
package com.elterel.unitedrentals.networkmodel.contracts

import com.elterel.unitedrentals.networkmodel.contracts.model.shared.OnsiteContactData
import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.JobSite
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * Only quantityPendingPickup is var, so it alone can change after construction; pickup dates
 * default to null, onsiteContact to a new OnsiteContactData(), and firstPickupDate has no zone.
 */
data class RentalAttributes(
    val transactionId: String?,
    val status: List<String>?,
    val equipmentItemId: String?,
    val quantity: Int?,
    var quantityPendingPickup: Int?,
    val quantityOnRent: Int?,
    val name: String?,
    val imageUrl: String?,
    val bulkItem: Boolean?,
    val jobsite: JobSite?,
    val dalRequesterName: String?,
    val pickupType: String?,
    val pickupDate: ZonedDateTime? = null,
    val nextPickupDate: ZonedDateTime? = null,
    val firstPickupDate: LocalDateTime? = null,
    val quantityPickedUp: Int?,
    val branchId: String?,
    val branch: Branch?,
    val onsiteContact: OnsiteContactData = OnsiteContactData()
)
