/*
 * A rental row, fixed to the RENTAL type, that adds delivery fields and a quantity flag set only
 * by the mapper's rental branch.
 */
package com.elterel.unitedrentals.equipment

import com.elterel.unitedrentals.entities.orders.RentableType
import org.threeten.bp.LocalDateTime

class RentalListItem : RentableListItem(RentableType.RENTAL) {
    var showQuantities: Boolean = false
    var deliveryDataActiveDate: LocalDateTime? = null
    var deliveryWarningIcon: Boolean = false
    var deliverySubStatus: String? = null
}
