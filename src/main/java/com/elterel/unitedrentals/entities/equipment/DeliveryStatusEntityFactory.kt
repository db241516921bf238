/*
 * Maps a raw delivery status to a DeliveryStatusEntity and detects external haulers; urWillDeliver
 * defaults to true.
 */
package com.elterel.unitedrentals.entities.equipment

interface DeliveryStatusEntityFactory {
    fun create(deliveryStatus: String?, expirationStatus: Boolean?, urWillDeliver: Boolean = true): DeliveryStatusEntity?
    fun hasExternalHauling(externalHaulingNames: List<ExternalHaulingName>): Boolean
}
