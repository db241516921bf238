/*
 * Builds each RentalDetailStatusViewData variant from a RentalDetailViewData by copying its shared
 * fields (name, image, status, colour, jobsite, item id) and adding state-specific values supplied
 * by the caller. Several variants format displayedGpsStatus with Separator.COLON. The caller picks
 * which mapper applies; these functions keep no state.
 */
@file:JvmName("RentalDetailStatusViewDataKt")

package com.elterel.unitedrentals.equipment.detail.viewdata.rental

import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.util.toStringFormatted
import com.elterel.unitedrentals.util.extensions.Separator
import com.elterel.unitedrentals.util.extensions.toStringWithSeparator
import org.threeten.bp.LocalDateTime

fun RentalDetailViewData.mapToDefaultViewData(
    onRentUntil: Pair<String, String>,
    quantityOnPickup: String,
    quantityOnRent: String,
    serviceRequestedSubStatus: String
) = RentalDetailStatusViewData.Default(
    name,
    imageUrl,
    displayedStatus,
    statusTextColor,
    jobsiteName,
    equipmentItemId,
    onRentUntil,
    quantityOnPickup,
    quantityOnRent,
    serviceRequestedSubStatus,
    displayedGpsStatus.toStringWithSeparator(Separator.COLON)
)

/**
 * The jobsiteName parameter shadows the receiver's own jobsiteName, so the caller's value is used.
 * The GPS text also arrives ready-made rather than being built from displayedGpsStatus.
 */
fun RentalDetailViewData.mapToPendingData(
    onRentUntil: Pair<String, String>,
    gpsStatus: String,
    jobsiteName: String,
    shouldShowUnavailableDescription: Boolean
) =
    RentalDetailStatusViewData.Pending(
        name,
        imageUrl,
        displayedStatus,
        statusTextColor,
        jobsiteName,
        equipmentItemId,
        onRentUntil,
        gpsStatus,
        shouldShowUnavailableDescription
    )

fun RentalDetailViewData.mapToOnRentData(
    onRentUntil: Pair<String, String>,
    pickupAtBranch: Pair<String, String>
) = RentalDetailStatusViewData.DeliveredOnRent(
    name,
    imageUrl,
    displayedStatus,
    statusTextColor,
    jobsiteName,
    equipmentItemId,
    onRentUntil,
    pickupAtBranch,
    displayedGpsStatus.toStringWithSeparator(Separator.COLON)
)

/**
 * endDate fills both its own field and the second half of the pair after onRentUntil. A null
 * activeDate yields a null time; otherwise the "h:mm a" pattern gives, for example, 2:05 PM.
 */
fun RentalDetailViewData.mapToDeliveredData(
    activeDate: LocalDateTime?,
    onRentUntil: String
) = RentalDetailStatusViewData.Delivered(
    name,
    imageUrl,
    displayedStatus,
    statusTextColor,
    jobsiteName,
    equipmentItemId,
    endDate,
    Pair(onRentUntil, endDate),
    activeDate?.toStringFormatted("h:mm a"),
    displayedGpsStatus.toStringWithSeparator(Separator.COLON)
)

/**
 * The GPS text is filled only when isDeliveryArrived is exactly true. Both null and the default
 * false give an empty string.
 */
fun RentalDetailViewData.mapToDeliveryStatusData(
    isDeliveryArrived: Boolean? = false
) = RentalDetailStatusViewData.DeliveryStatus(
    name,
    imageUrl,
    displayedStatus,
    statusTextColor,
    jobsiteName,
    equipmentItemId,
    if (isDeliveryArrived == true) displayedGpsStatus.toStringWithSeparator(Separator.COLON) else ""
)
