/*
 * Checks that a reservation's Attributes hold every field the reservation flow reads, including
 * the nested jobsite name and branch time offset, returning what containsNoNullValues reports for
 * them.
 */
package com.elterel.unitedrentals.data.order.validator

import com.elterel.unitedrentals.networkmodel.contracts.model.shared.Attributes
import com.elterel.unitedrentals.networkmodel.util.containsNoNullValues

/**
 * Unlike the rental check, this also requires status, pickupType, imageUrl, type and
 * urWillDeliver, but none of the rental pickup and return quantities.
 */
internal fun Attributes.validateReservationAttributes(): Boolean {
    return containsNoNullValues(
        this.accountId,
        this.equipmentItemId,
        this.transactionId,
        this.name,
        this.accountId,
        this.startDate,
        this.dalStartDate,
        this.endDate,
        this.dalEndDate,
        this.status,
        this.jobsiteId,
        this.jobsite,
        this.bulkItem,
        this.quantity,
        this.quantity,
        this.pickupType,
        this.imageUrl,
        this.catClass,
        jobsite?.name,
        this.type,
        this.urWillDeliver,
        this.branch?.timeOffset
    )
}
