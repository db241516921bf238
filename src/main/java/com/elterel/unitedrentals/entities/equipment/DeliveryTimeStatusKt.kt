/*
 * Only a delayed arrival with a non-null note, even an empty one, calls for the warning icon.
 */
@file:JvmName("DeliveryTimeStatusKt")

package com.elterel.unitedrentals.entities.equipment

fun DeliveryTimeStatus.needToShowWarningIcon(statusNote: String?): Boolean {
    return timeStatus == TimeStatus.DelayedArrival && statusNote != null
}
