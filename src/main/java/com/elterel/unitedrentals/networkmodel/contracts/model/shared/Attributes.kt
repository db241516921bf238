package com.elterel.unitedrentals.networkmodel.contracts.model.shared

import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.CatalogItem
import com.elterel.unitedrentals.networkmodel.order.model.EquipmentItem
import com.elterel.unitedrentals.networkmodel.reservations.Jobsite

import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * This class provides the union of all Attributes parameters from all sources (reservation, rental, service request,
 * and pickup request).  Since they are not all returned at the same time, they all need to be optional in the
 * constructor schema.  All of the ones intended to be optional have default values.
 *
 * This way all can succeed in parsing until the person is trying to work with something that hasn't been presented yet.
 */
class Attributes(
    val bulkItem: Boolean? = null,
    val catalogItem: CatalogItem? = null,
    val catClass: String? = null,
    val equipmentItemId: String? = null,
    val jobsite: Jobsite? = null,
    val name: String? = null,

    val pickupDate: ZonedDateTime? = null,

    val transactionId: String? = null,
    val type: String? = null,
    val urWillDeliver: Boolean? = null,
    var accountId: String? = null,
    var endDate: ZonedDateTime? = null,
    var dalEndDate: LocalDateTime? = null,
    var equipmentItem: EquipmentItem = EquipmentItem(),
    var imageUrl: String? = null,
    var jobsiteId: String? = null,
    var pickupType: String? = null,
    var quantity: Int? = null,
    var quantityOnRent: Int? = null,
    var quantityPendingPickup: Int? = null,
    var quantityPickedUp: Int? = null,
    val quantityReturned: Int? = null,
    var startDate: ZonedDateTime? = null,
    var dalStartDate: LocalDateTime? = null,
    val dalRequesterName: String? = null,
    val poNumber: String? = null,
    var status: List<String> = listOf(),
    val branchId: String? = null,
    val branch: Branch? = null,
    val dayRate : Double? = null,
    val weekRate : Double? = null,
    val monthRate : Double? = null,
    val openTransaction : Boolean? = null,
    var leniencyStartDate: ZonedDateTime? = null,
    var leniencyEndDate: ZonedDateTime? = null,
    val nextPickupDate : ZonedDateTime? = null,
    val firstPickupDate : LocalDateTime? = null,
    var createdById: String? = null,
    var createdByName: String? = null,
    var dalRequesterGuid: String? = null,
    var minimumRate: Double? = null,
    var urWillPickup : Boolean? = null,
    val onsiteContact: OnsiteContactData = OnsiteContactData()
)
