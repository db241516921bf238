/*
 * Turns a lower-case status and an expiration flag into a DeliveryStatusEntity, and checks hauling
 * names against the provider's list.
 */
package com.elterel.unitedrentals.entities.equipment

import java.util.Collections

class DeliveryStatusEntityFactoryImpl(private val externalHaulingNameProvider: ExternalHaulingNameProvider) :
    DeliveryStatusEntityFactory {

    override fun create(
        deliveryStatus: String?,
        expirationStatus: Boolean?,
        urWillDeliver: Boolean
    ): DeliveryStatusEntity? =
        if (!urWillDeliver) {
            // Branch pickup wins whatever the status or expiration, even when both are null.
            DeliveryStatusEntity.ReservedForBranchPickup
        } else {
            // Matches on the (status, expiration) pair, so a true or null expirationStatus, an
            // unknown status or different letter case all give null. For example, ("enroute",
            // false) gives DeliveryEnRoute but ("enroute", true) gives null; "reserved" and
            // "staged" both give PendingDelivery.
            when (deliveryStatus to expirationStatus) {
                "reserved" to false -> DeliveryStatusEntity.PendingDelivery
                "staged" to false -> DeliveryStatusEntity.PendingDelivery
                "processing" to false -> DeliveryStatusEntity.PreparingForDelivery
                "enroute" to false -> DeliveryStatusEntity.DeliveryEnRoute
                "arrived" to false -> DeliveryStatusEntity.DeliveryArrived
                "delivered" to false -> DeliveryStatusEntity.Delivered
                else -> null
            }
        }

    override fun hasExternalHauling(externalHaulingNames: List<ExternalHaulingName>): Boolean {
        // True when any name appears in both lists, compared by data-class equality of the name.
        // An empty list on either side gives false, and the provider is queried on every call.
        return !Collections.disjoint(externalHaulingNames, externalHaulingNameProvider.provide())
    }
}
