/*
 * Checks that a rental's Attributes hold every field the rental flow reads, returning what
 * containsNoNullValues reports for them.
 */
package com.elterel.unitedrentals.data.order.validator

import com.elterel.unitedrentals.networkmodel.contracts.model.shared.Attributes
import com.elterel.unitedrentals.networkmodel.util.containsNoNullValues

/**
 * branch?.timeOffset is null when branch itself is absent, so a missing branch fails the check
 * just like a missing offset.
 */
internal fun Attributes.validateRentalsAttributes(): Boolean =
    containsNoNullValues(
        equipmentItemId,
        endDate,
        dalEndDate,
        startDate,
        dalStartDate,
        transactionId,
        catClass,
        bulkItem,
        name,
        quantity,
        quantityOnRent,
        accountId,
        quantityPendingPickup,
        quantityPickedUp,
        quantityReturned,
        jobsiteId,
        jobsite,
        jobsite?.name,
        branch?.timeOffset,
    )
