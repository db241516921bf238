/*
 * Immutable value type for one rented equipment line on a contract: how many units exist, are on
 * rent, are pending pickup or were picked up, plus pickup scheduling, the parent Transaction and
 * header display data.
 */
package com.elterel.unitedrentals.entities.contracts

import com.elterel.unitedrentals.entities.orders.OnsiteContactPerson
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import java.util.Date
import org.threeten.bp.ZonedDateTime

/**
 * The pickup date is held twice: a required-but-nullable java.util.Date and an optional
 * ZonedDateTime that is null by default. The onsite contact defaults to an empty
 * OnsiteContactPerson(), so callers may omit both.
 */
data class ContractRentalEntity(
    val id: String,
    val equipmentItemId: String,
    val transactionId: String,
    val status: List<String>,
    val quantity: Int,
    val quantityOnRent: Int,
    val quantityPendingPickup: Int,
    val quantityPickedUp: Int,
    val name: String,
    val imageUrl: String,
    val bulkItem: Boolean,
    val pickupType: String,
    val pickupDate: Date?,
    val zonedPickupDate: ZonedDateTime? = null,
    val branchId: String?,
    val onsiteContactPerson: OnsiteContactPerson = OnsiteContactPerson(),
    val transaction: Transaction,
    val headerViewData: RentalHeaderViewData
)
