/*
 * Maps pickup type text to PickupType: only exact, case-sensitive Scheduled or Advanced match, and
 * anything else, null included, gives NONE.
 */
package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.PickupType

class PickupTypeMapper {

    fun map(pickupType: String?): PickupType = when (pickupType) {
        "Scheduled" -> PickupType.SCHEDULED
        "Advanced" -> PickupType.ADVANCED
        else -> PickupType.NONE
    }
}
