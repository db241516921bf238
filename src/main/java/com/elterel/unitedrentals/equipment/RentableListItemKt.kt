/*
 * Delivery-data helpers used by the rental mapping: an en-route sub-status line and the timestamp
 * of the current delivery status. Both return null for null delivery data.
 */
@file:JvmName("RentableListItemKt")

package com.elterel.unitedrentals.equipment

import android.content.res.Resources
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.util.getDeliveryTimeStatusText
import org.threeten.bp.LocalDateTime

fun getSubStatusForEnRoute(resources: Resources, deliveryData: DeliveryData?): String? {
    if (deliveryData == null) return null

    var deliveryStatusText: String? = null
    val deliveryStatus = deliveryData.status

    // Any other status, or an en-route delivery with no time status, leaves the result null.
    if (deliveryStatus == DeliveryStatusEntity.DeliveryEnRoute) {
        val deliveryTimeStatus = deliveryData.deliveryTimeStatus
        if (deliveryTimeStatus != null) {
            deliveryStatusText = deliveryTimeStatus.getDeliveryTimeStatusText(resources)
        }
    }

    return deliveryStatusText
}

fun DeliveryData?.getStatusDateFromDeliveryData(): LocalDateTime? =
    this?.statusDateTime
