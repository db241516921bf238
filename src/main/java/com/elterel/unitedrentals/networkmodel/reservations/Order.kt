/*
 * Models an order entry tagged with the Orders included type.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

/**
 * Unlike ReservationData, the id here is non-null.
 */
data class Order(val id: String,
                 val attributes: OrderAttributes) : IncludedType(TypeIncluded.Orders)
