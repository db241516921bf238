/*
 * Models a reservation as an id plus shared Attributes, tagged TypeIncluded.Reservations. Unlike
 * RentalResponse this is a plain class, so equality is by reference.
 */
package com.elterel.unitedrentals.networkmodel.contracts.model.revervation

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.networkmodel.base.TypeIncluded
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.Attributes

class ReservationResponse(
    val id: String,
    val attributes: Attributes
) : IncludedType(TypeIncluded.Reservations)
