/*
 * Groups a contract's request time, duration, jobsite address, order, open-transaction flag,
 * contact, payment and rental entries into one value.
 */
package com.elterel.unitedrentals.entitiesv2.equipment.contract

import com.elterel.unitedrentals.entities.contracts.ContractRentalEntity
import com.elterel.unitedrentals.entitiesv2.equipment.address.Address
import com.elterel.unitedrentals.entitiesv2.equipment.duration.Duration
import com.elterel.unitedrentals.entitiesv2.equipment.order.Order
import org.threeten.bp.LocalDateTime

/**
 * Rentals is a var and takes part in equals and hashCode, so reassigning it changes the contract's
 * equality and hash.
 */
data class Contract(
    val id: String,
    val dateRequested: LocalDateTime,
    val contractDuration: Duration, // Duration of contract from/thru
    val jobsiteName: String,
    val address: Address,
    val order: Order,
    val isOpenTransaction: Boolean,
    val pointOfContact: String,
    var rentals: List<ContractRentalEntity>,
    val payment: Payment
)
