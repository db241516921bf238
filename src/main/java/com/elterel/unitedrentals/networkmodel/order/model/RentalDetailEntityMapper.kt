/*
 * Extension helpers read pickup details from rental detail models: the id of the last pickup
 * request, and the pickup date as a Date or ZonedDateTime. The date helpers pass the branch's
 * location, country code and geocoding address to shared pickup-date functions, using an empty
 * address when it is missing.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getPickupDate
import com.elterel.unitedrentals.networkmodel.contracts.model.shared.getZonedPickupDate
import org.threeten.bp.ZonedDateTime
import java.util.Date

/**
 * A null receiver or an empty request list yields null, and "last" means the final element in the
 * list's order.
 */
fun RelationshipsDetail?.getLastPickupId(): String? {
    return this?.pickupRequests?.data?.lastOrNull()?.id
}

fun AttributeDetail.getPickupDate(dateConverter: DateConverter): Date = getPickupDate(
    dateConverter,
    branchId,
    firstPickupDate,
    nextPickupDate,
    pickupDate,
    branch?.toLocation(),
    branch?.address?.countryCode,
    branch?.address?.geocodingAddress ?: ""
)

fun AttributeDetail.getZonedPickupDate(dateConverter: DateConverter): ZonedDateTime = getZonedPickupDate(
    dateConverter,
    branchId,
    firstPickupDate,
    nextPickupDate,
    pickupDate,
    branch?.toLocation(),
    branch?.address?.countryCode,
    branch?.address?.geocodingAddress ?: ""
)
