package com.elterel.unitedrentals.equipment.detail.viewmodel

import com.google.common.base.Optional
import com.elterel.unitedrentals.dashboard.branches.mapToBranchListItem
import com.elterel.unitedrentals.dashboard.equipment.items.EquipmentListItem
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.equipment.ReservationListItem
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.ReservationSubDetailViewData
import com.elterel.unitedrentals.equipment.detail.viewdata.reservation.getDurationDatesTexts
import com.elterel.unitedrentals.equipment.filters.jobsites.mapToJobsiteDetailItem
import com.elterel.unitedrentals.util.atSystemDefaultZone
import com.elterel.unitedrentals.util.toDate
import com.elterel.unitedrentals.util.toDurationString
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.toStringFormatted
import org.threeten.bp.LocalDateTime

/**
 * Returns an empty string unless both ends are known, so a half-open range is never formatted.
 */
fun getDurationDatesTexts(startDate: LocalDateTime?, endDate: LocalDateTime?): String =
    if (startDate != null && endDate != null)
        toDurationString(startDate, endDate)
    else ""


/**
 * List items may lack rates and requester: rates fall back to 0.0, the requester to "", and the
 * estimated total is always absent. The end date is passed through unformatted, unlike the entity
 * mapper.
 */
internal fun ReservationListItem.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        id = id,
        statusDate = startDate,
        startDate = startDate?.toLocalDateTime()
            .toStringFormatted(
                "M/d/yy"
            ),
        startTime = startDate?.toLocalDateTime()
            .toStringFormatted(
                "h:mm aa"
            ),
        endDate = endDate,
        equipmentName = name,
        makeModelNumber = transactionId,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        imageUrl = imageUrl,
        subItem = ReservationSubDetailViewData(
            name,
            transactionId,
            getDurationDatesTexts(),
            purchaseNumber = purchaseNumber,
            dayRate = dayRate ?: .0,
            weekRate = weekRate ?: .0,
            monthRate = monthRate ?: .0,
            reservationEstimatedTotal = Optional.absent(),
            dalRequesterName = dalRequesterName.orEmpty()
        ),
        branch = branch?.mapToBranchListItem(),
        jobsite = jobsite?.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )


/**
 * The duration comes from the branch times converted to the system default zone, not from
 * startDate/endDate. It is empty when either is null.
 */
fun ReservationListItem.getDurationDatesTexts() =
    if (branchStartDateTime != null && branchEndDateTime != null) toDurationString(
        branchStartDateTime.atSystemDefaultZone(),
        branchEndDateTime.atSystemDefaultZone()
    ) else ""

/**
 * The only mapper that supplies an estimated total, so only entity-backed reservations show one on
 * the sub-detail screen. Guava's Optional.of requires estimatedTotal to be non-null.
 */
internal fun ReservationEntity.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        id = reservationId,
        statusDate = startDate,
        startDate = startDate.toLocalDateTime().toStringFormatted(
            "M/d/yy"
        ),
        startTime = startDate.toLocalDateTime().toStringFormatted(
            "h:mm aa"
        ),
        endDate = endDate.toLocalDateTime().toStringFormatted(
            "M/d/yy"
        ),
        equipmentName = name,
        makeModelNumber = reservationNumber,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        imageUrl = photoUrl,
        subItem = ReservationSubDetailViewData(
            equipmentName = name,
            makeModelNumber = reservationNumber,
            durationDatesText = getDurationDatesTexts(),
            purchaseNumber = poNumber,
            dayRate = dayRate,
            weekRate = weekRate,
            monthRate = monthRate,
            reservationEstimatedTotal = Optional.of(estimatedTotal),
            dalRequesterName = dalRequesterName
        ),
        branch = branch.mapToBranchListItem(),
        jobsite = jobsite.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )

/**
 * statusDateTime serves as the start date, the start time and the duration's start. The duration's
 * end is branchEndDateTime in the system default zone, and either being null gives empty duration
 * text.
 */
internal fun EquipmentListItem.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        id = rentalId,
        statusDate = statusDateTime?.toDate(),
        startDate = statusDateTime.toStringFormatted(
            "M/d/yy"
        ),
        startTime = statusDateTime.toStringFormatted(
            "h:mm aa"
        ),
        endDate = endDate,
        equipmentName = name,
        makeModelNumber = transactionId,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        imageUrl = photoUrl,
        subItem = ReservationSubDetailViewData(
            equipmentName = name,
            makeModelNumber = transactionId,
            durationDatesText = getDurationDatesTexts(
                statusDateTime,
                branchEndDateTime?.atSystemDefaultZone()
            ),
            purchaseNumber = purchaseNumber,
            dayRate = dayRate ?: 0.0,
            weekRate = weekRate ?: 0.0,
            monthRate = monthRate ?: 0.0,
            reservationEstimatedTotal = Optional.absent(),
            dalRequesterName = dalRequesterName.orEmpty()
        ),
        branch = branch?.mapToBranchListItem(),
        jobsite = jobsite?.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )
