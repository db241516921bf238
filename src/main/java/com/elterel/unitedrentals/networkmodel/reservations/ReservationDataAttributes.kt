/*
 * Holds the attributes of one reservation as an immutable value with no behaviour of its own; as a
 * data class it gets equals, hashCode, toString, copy and component functions built from every
 * constructor property.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.order.model.Branch
import com.elterel.unitedrentals.networkmodel.order.model.CatalogItem
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime

/**
 * Every property except status, which is a non-null list, is nullable, so readers must handle
 * null. The startDate, endDate and pickupDate values carry a time zone, while dalStartDate and
 * dalEndDate are LocalDateTime values without one. Related objects such as jobsite, equipmentItem
 * and branch sit beside their own id fields.
 */
data class ReservationDataAttributes(
        val transactionId: String?,
        val accountId: String?,
        val type: String?,
        val status: List<String>,
        val jobsiteId: String?,
        val jobsite: Jobsite?,
        val createdById: String?,
        val createdByName: String?,
        val dalRequesterGuid: String?,
        val dalRequesterName: String?,
        val poNumber: String?,
        val startDate: ZonedDateTime?,
        val dalStartDate: LocalDateTime?,
        val dalEndDate: LocalDateTime?,
        val endDate: ZonedDateTime?,
        val pickupDate: ZonedDateTime?,
        val catalogItem: CatalogItem?,
        val equipmentItemId: String?,
        val equipmentItem: EquipmentItem?,
        val catClass: String?,
        val name: String?,
        val imageUrl: String?,
        val bulkItem: Boolean?,
        val quantity: Int?,
        val quantityOnRent: Int?,
        val pickupType: String?,
        val dayRate: Double?,
        val weekRate: Double?,
        val monthRate: Double?,
        val minimumRate: Double?,
        val urWillPickup: Boolean?,
        val urWillDeliver: Boolean?,
        val branch: Branch?,
        val branchId: String?,
        val openTransaction: Boolean?
)
