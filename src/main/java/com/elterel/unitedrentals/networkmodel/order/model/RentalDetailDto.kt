/*
 * Holds the rental detail payload and the extension helpers that turn its parts into domain
 * values. The contract date helpers pick between a local-time field and an offset-bearing string
 * and pass the branch location, country and address to DateConverter. The jobsite, delivery
 * history and equipment usage helpers map response objects into entities, and the smaller
 * functions parse numbers, status strings and leniency dates.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.networkmodel.base.IncludedType
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.DeliveryHistory
import com.elterel.unitedrentals.entities.orders.DeliveryHistoryStatus
import com.elterel.unitedrentals.entities.orders.DeliveryStatusNames
import com.elterel.unitedrentals.entities.orders.EquipmentItemUsage
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.contracts.EquipmentItemActivityResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.Status
import com.elterel.unitedrentals.networkmodel.util.DateUtilImpl
import com.elterel.unitedrentals.networkmodel.util.toLocalDateTimeFromString
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZonedDateTime
import java.util.Date

class RentalDetailDto(
    val data: AttributeDetailResponse,
    val included: List<IncludedType>
)

/**
 * A missing or unparsable latitude or longitude becomes null here, not 0.0.
 */
fun Branch.toLocation() = Location(latitude?.toDoubleOrNull(), longitude?.toDoubleOrNull())

/**
 * When dalStartDate is present it is read as branch-local time. Otherwise the startDate string is
 * reverted using the branch timeOffset. A null branch sends null location and country and an empty
 * geocoding address.
 */
fun AttributeDetail.contractStartBranchDateTime(branch: Branch?, dateConverter: DateConverter): ZonedDateTime =
    if (dalStartDate != null) {
        dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            dalStartDate,
            branchId,
            branch?.toLocation(),
            branch?.address?.countryCode,
            branch?.address?.geocodingAddress ?: ""
        )
    } else {
        dateConverter.revertStringDateOffsetConvertToBranchZonedDateTime(
            startDate,
            branch?.timeOffset,
            branchId,
            branch?.toLocation(),
            branch?.address?.countryCode,
            branch?.address?.geocodingAddress ?: ""
        )
    }

/**
 * The end-date counterpart of the start helper, choosing between dalEndDate and endDate.
 */
fun AttributeDetail.contractEndBranchDateTime(branch: Branch?, dateConverter: DateConverter): ZonedDateTime =
    if (dalEndDate != null) {
        dateConverter.convertLocalDateTimeToBranchZonedDateTime(
            dalEndDate,
            branchId,
            branch?.toLocation(),
            branch?.address?.countryCode,
            branch?.address?.geocodingAddress ?: ""
        )
    } else {
        dateConverter.revertStringDateOffsetConvertToBranchZonedDateTime(
            endDate,
            branch?.timeOffset,
            branchId,
            branch?.toLocation(),
            branch?.address?.countryCode,
            branch?.address?.geocodingAddress ?: ""
        )
    }

/**
 * Every field except the coordinates is required, so a null address or any null part throws. Null
 * or empty latitude and longitude become "0.0", and dalJobsiteId fills both the first and last
 * arguments.
 */
fun JobSite.mapToJobsiteEntity(): JobsiteEntity =
    JobsiteEntity(
        dalJobsiteId!!,
        name!!,
        address?.address1!!,
        address?.address2!!,
        address?.city!!,
        address?.state!!,
        address?.zip!!,
        if (latitude?.isNotEmpty() == true) latitude!! else "0.0",
        if (longitude?.isNotEmpty() == true) longitude!! else "0.0",
        phone!!,
        dalJobsiteId!!
    )

/**
 * Builds one entry per delivery stage and sorts them newest ETA first. Driver names are required.
 * Because Kotlin orders null before any value, entries with no parsable ETA sort last.
 */
fun createDeliveryHistory(arrived: Status, delivered: Status, enRoute: Status, processing: Status): List<DeliveryHistory> {
    val arrivedHistory = DeliveryHistory(
        DeliveryStatusNames.ARRIVED,
        arrived.tryParse(),
        arrived.driverName!!,
        createDeliveryHistoryStatus(arrived.status)
    )
    // sortedByDescending is stable, so entries with equal times keep this listing order:
    // delivered, arrived, en route, processing.
    return listOf(
        DeliveryHistory(
            DeliveryStatusNames.DELIVERED,
            delivered.tryParse(),
            delivered.driverName!!,
            createDeliveryHistoryStatus(delivered.status)
        ),
        arrivedHistory,
        DeliveryHistory(
            DeliveryStatusNames.EN_ROUTE,
            enRoute.tryParse(),
            enRoute.driverName!!,
            createDeliveryHistoryStatus(enRoute.status)
        ),
        DeliveryHistory(
            DeliveryStatusNames.PROCESSING,
            processing.tryParse(),
            processing.driverName!!,
            createDeliveryHistoryStatus(processing.status)
        )
    ).sortedByDescending { it.historyDateTime }
}

/**
 * A null eta throws from !! and is caught, so a missing ETA and a malformed one both yield null.
 */
private fun Status.tryParse(): LocalDateTime? =
    try {
        this.eta!!.toLocalDateTimeFromString()
    } catch (e: Exception) {
        null
    }

/**
 * The match is exact and case-sensitive, so "inactive" maps to INCOMPLETE, while "Active" or null
 * maps to UNKNOWN.
 */
fun createDeliveryHistoryStatus(status: String?): DeliveryHistoryStatus =
    when (status) {
        "inactive" -> DeliveryHistoryStatus.INCOMPLETE
        "active" -> DeliveryHistoryStatus.ACTIVE
        "complete" -> DeliveryHistoryStatus.COMPLETE
        else -> DeliveryHistoryStatus.UNKNOWN
    }

/**
 * Non-numeric text such as "n/a" gives 0.0.
 */
fun getDoubleFromString(s: String): Double = s.toDoubleOrNull() ?: 0.0

fun handleLeniencyDates(date: String?): Date? {
    // A null or empty string returns null without calling the parser.
    return when {
        !date.isNullOrEmpty() -> DateUtilImpl.stringToDate(date)
        else -> null
    }
}

/**
 * The activity date is parsed with the pattern yyyy-MM-dd, and minutesUsed is passed through
 * unchanged.
 */
fun EquipmentItemActivityResponse.mapToEquipmentItemUsage(): EquipmentItemUsage =
    EquipmentItemUsage(
        DateUtilImpl.stringToDate(attributes.date, "yyyy-MM-dd"),
        attributes.minutesUsed
    )
