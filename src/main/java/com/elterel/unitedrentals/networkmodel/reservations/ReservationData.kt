/*
 * Models a reservation entry tagged with the Reservations included type.
 */
package com.elterel.unitedrentals.networkmodel.reservations

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded

/**
 * The id is nullable, so a reservation can exist without one.
 */
data class ReservationData(val id: String?,
                           val attributes: ReservationDataAttributes) : IncludedType(TypeIncluded.Reservations)
