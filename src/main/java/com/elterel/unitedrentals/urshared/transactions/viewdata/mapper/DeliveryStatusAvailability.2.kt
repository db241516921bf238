package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlin.collections.listOfNotNull

/**
 * Collects the transaction fields used to decide delivery status availability, including the
 * drivers reported for each delivery stage.
 */
fun Transaction.toDeliveryStatusParams() =
    DeliveryStatusParams(
        transType = transType,
        startDateTime = startDateTime,
        urDeliver = equipmentDetails?.urDeliver ?: false,
        deliveryDrivers =
            listOfNotNull(
                deliveryStatus?.processing?.driver,
                deliveryStatus?.enroute?.driver,
                deliveryStatus?.arrived?.driver,
              deliveryStatus?.delivered?.driver),
        branchBusinessTypeCode = branch?.businessTypeCode,
        branchDeliveryStatusAvailable = branch?.deliveryStatusAvailable
    )
