/*
 * Builds ReservationDetailViewData from three sources, ReservationListItem, ReservationEntity and
 * EquipmentListItem, each through its own mapReservationToDetailViewData extension. Each mapper
 * formats the start twice, as a date with "M/d/yy" and as a time with "h:mm aa", copies the
 * identity and equipment fields, and nests a ReservationSubDetailViewData holding the rates,
 * purchase order, requester and a duration text. The duration helpers return an empty string when
 * either end of the range is missing. The list-item mappers fill gaps with defaults (zero rates,
 * empty requester, no estimated total), while the entity mapper passes its values through and
 * wraps its estimated total.
 */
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
 * Gives the duration text only when both ends are known; a missing start or end yields "" so the
 * screen shows a blank field.
 */
fun getDurationDatesTexts(startDate: LocalDateTime?, endDate: LocalDateTime?): String =
    if (startDate != null && endDate != null)
        toDurationString(startDate, endDate)
    else ""


/**
 * Maps a list row whose start date, rates, requester, branch and jobsite may be null: a missing
 * rate becomes 0.0, a missing requester becomes "", branch and jobsite stay null, and the
 * estimated total is always absent. The end date is copied as it is, while the entity mapper
 * formats it. Example: a start on 7 March 2024 gives startDate "3/7/24".
 */
internal fun ReservationListItem.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        reservationId = id,
        startDateTime = startDate,
        startDate = startDate?.toLocalDateTime()
            .toStringFormatted(
                "M/d/yy"
            ),
        startTime = startDate?.toLocalDateTime()
            .toStringFormatted(
                "h:mm aa"
            ),
        endDate = endDate,
        name = name,
        reservationNumber = transactionId,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        photoUrl = imageUrl,
        reservationSubDetail = ReservationSubDetailViewData(
            name,
            transactionId,
            getDurationDatesTexts(),
            reservationPurchaseOrder = purchaseNumber,
            dailyRate = dayRate ?: .0,
            weeklyRate = weekRate ?: .0,
            monthlyRate = monthRate ?: .0,
            reservationEstimatedTotal = Optional.absent(),
            reservationRequestedBy = dalRequesterName.orEmpty()
        ),
        branchDetail = branch?.mapToBranchListItem(),
        jobsiteDetail = jobsite?.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )


/**
 * Measures the duration between the branch-local start and end times, each passed through
 * atSystemDefaultZone first; if either is null the result is "".
 */
fun ReservationListItem.getDurationDatesTexts() =
    if (branchStartDateTime != null && branchEndDateTime != null) toDurationString(
        branchStartDateTime.atSystemDefaultZone(),
        branchEndDateTime.atSystemDefaultZone()
    ) else ""

/**
 * Maps a stored reservation whose fields are used without null checks. The rates pass through
 * unchanged. estimatedTotal is wrapped with Guava's Optional.of, which throws NullPointerException
 * on null, so it must be set. Unlike the list-item mappers, endDate is formatted as "M/d/yy" here.
 */
internal fun ReservationEntity.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        reservationId = reservationId,
        startDateTime = startDate,
        startDate = startDate.toLocalDateTime().toStringFormatted(
            "M/d/yy"
        ),
        startTime = startDate.toLocalDateTime().toStringFormatted(
            "h:mm aa"
        ),
        endDate = endDate.toLocalDateTime().toStringFormatted(
            "M/d/yy"
        ),
        name = name,
        reservationNumber = reservationNumber,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        photoUrl = photoUrl,
        reservationSubDetail = ReservationSubDetailViewData(
            reservationName = name,
            reservationId = reservationNumber,
            reservationDuration = getDurationDatesTexts(),
            reservationPurchaseOrder = poNumber,
            dailyRate = dayRate,
            weeklyRate = weekRate,
            monthlyRate = monthRate,
            reservationEstimatedTotal = Optional.of(estimatedTotal),
            reservationRequestedBy = dalRequesterName
        ),
        branchDetail = branch.mapToBranchListItem(),
        jobsiteDetail = jobsite.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )

/**
 * Maps an equipment row: rentalId becomes reservationId, and statusDateTime supplies the start
 * date, the start time and the beginning of the duration. The duration ends at branchEndDateTime
 * in the system zone and is blank if either end is null. Null rates default to 0.0 and the
 * estimated total is absent.
 */
internal fun EquipmentListItem.mapReservationToDetailViewData(): ReservationDetailViewData =
    ReservationDetailViewData(
        reservationId = rentalId,
        startDateTime = statusDateTime?.toDate(),
        startDate = statusDateTime.toStringFormatted(
            "M/d/yy"
        ),
        startTime = statusDateTime.toStringFormatted(
            "h:mm aa"
        ),
        endDate = endDate,
        name = name,
        reservationNumber = transactionId,
        urWillDeliver = urWillDeliver,
        catClass = catClass,
        quantityOnRent = quantityOnRent,
        photoUrl = photoUrl,
        reservationSubDetail = ReservationSubDetailViewData(
            reservationName = name,
            reservationId = transactionId,
            reservationDuration = getDurationDatesTexts(
                statusDateTime,
                branchEndDateTime?.atSystemDefaultZone()
            ),
            reservationPurchaseOrder = purchaseNumber,
            dailyRate = dayRate ?: 0.0,
            weeklyRate = weekRate ?: 0.0,
            monthlyRate = monthRate ?: 0.0,
            reservationEstimatedTotal = Optional.absent(),
            reservationRequestedBy = dalRequesterName.orEmpty()
        ),
        branchDetail = branch?.mapToBranchListItem(),
        jobsiteDetail = jobsite?.mapToJobsiteDetailItem(),
        catalogItemUrl = catalogItemUrl,
        branchStartDateTime = branchStartDateTime,
        branchEndDateTime = branchEndDateTime,
    )
