package com.elterel.unitedrentals.urshared.transactions.data.mapper

import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.app.utils.extension.NEW_YORK
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.transactions.data.dto.DeliveryStatusResult
import com.elterel.unitedrentals.urshared.transactions.data.dto.DeliveryStatusesDto
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryArrivalStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState
import com.elterel.unitedrentals.urshared.transactions.entity.DeliverySubStatus
import com.elterel.unitedrentals.urshared.transactions.entity.PartialDeliveryStatus
import kotlin.time.Clock
import kotlin.time.DurationUnit
import kotlin.time.Instant
import kotlin.time.toDuration
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toInstant
import kotlinx.datetime.toLocalDateTime

class DeliveryStatusMapper {
    suspend fun fromDto(
        dto: DeliveryStatusesDto,
        branches: Map<BranchId, Branch>,
    ): List<DeliveryStatus> {
        // A null result list gives an empty list and null entries are dropped, so the output can
        // be shorter than the DTO list; the remaining entries keep their order.
        return dto.result?.filterNotNull()?.map { toDomain(it, branches) }.orEmpty()
    }

    suspend fun toDomain(
        deliveryStatusResult: DeliveryStatusResult,
        branches: Map<BranchId, Branch>,
    ): DeliveryStatus {
        val branchId = deliveryStatusResult.branchId
        // The raw branch id is wrapped in BranchId for the lookup; a branch absent from the map
        // gives a null time zone, and every parse(branchTimeZone) below then yields null.
        val branch = branches[BranchId(branchId)]
        val branchTimeZone = branch?.timeZone
        val promisedDate = deliveryStatusResult.promisedDate.parse(branchTimeZone)
        val currentStatus = determineCurrentDeliveryStatus(deliveryStatusResult)
        // Expiration is the promised date plus 24 hours, and isExpired compares it with the clock
        // at mapping time, so it does not change afterwards; with no promised date it is false.
        // Example: a promise for 10:00 expires at 10:00 the next day, so a mapping done at 11:00
        // that next day marks it expired.
        val expirationDate = promisedDate.determineExpirationDate()
        val isExpired = expirationDate?.let { it < Clock.System.now() } ?: false
        val processingId = deliveryStatusResult.processingId
        val processingStatus = determinePartialDeliveryStatusState(
            deliveryStatusResult.processingStatus
        )
        // Creation times are read in the NEW_YORK zone whatever the branch, while ETAs use the
        // branch zone; the three stages below split their dates the same way.
        val processingProcessedOn =
            deliveryStatusResult.processingCreatedOn?.parse(TimeZone.NEW_YORK)
        val processingEta = deliveryStatusResult.processingEta?.parse(branchTimeZone)
        val processingDriver = deliveryStatusResult.processingDriver

        val processing = PartialDeliveryStatus(
            id = processingId,
            status = processingStatus,
            createdOn = processingProcessedOn,
            eta = processingEta,
            driver = processingDriver
        )

        val enRouteId = deliveryStatusResult.deliveryId
        val enRouteStatus = determinePartialDeliveryStatusState(deliveryStatusResult.deliveryStatus)
        val enRouteProcessedOn = deliveryStatusResult.deliveryCreatedOn?.parse(TimeZone.NEW_YORK)
        val enRouteEta = deliveryStatusResult.deliveryEta?.parse(branchTimeZone)
        val enRouteDriver = deliveryStatusResult.deliveryDriver

        val enRoute = PartialDeliveryStatus(
            id = enRouteId,
            status = enRouteStatus,
            createdOn = enRouteProcessedOn,
            eta = enRouteEta,
            driver = enRouteDriver
        )

        // Only the processing and en-route stages feed the sub-status; the arrived and delivered
        // stages do not affect it.
        val deliverySubStatus = deliverySubStatus(
            processingStatus = processing,
            enRouteStatus = enRoute,
            promisedDate = promisedDate,
            branchTimeZone = branchTimeZone
        )

        val accountId = deliveryStatusResult.accountId
        val accountName = deliveryStatusResult.accountName
        val contract = deliveryStatusResult.contract
        val jobsiteId = deliveryStatusResult.jobsiteId
        val jobsiteCustomerId = deliveryStatusResult.jobsiteCustomerId
        val jobsite = deliveryStatusResult.jobsite
        val equipmentId = deliveryStatusResult.equipmentId

        val arrivedId = deliveryStatusResult.arrivedId
        val arrivedStatus = determinePartialDeliveryStatusState(deliveryStatusResult.arrivedStatus)
        val arrivedProcessedOn = deliveryStatusResult.arrivedCreatedOn?.parse(TimeZone.NEW_YORK)
        val arrivedEta = deliveryStatusResult.arrivedEta?.parse(branchTimeZone)
        val arrivedDriver = deliveryStatusResult.arrivedDriver

        val arrived = PartialDeliveryStatus(
            id = arrivedId,
            status = arrivedStatus,
            createdOn = arrivedProcessedOn,
            eta = arrivedEta,
            driver = arrivedDriver
        )

        val deliveredId = deliveryStatusResult.deliveredId
        val deliveredStatus = determinePartialDeliveryStatusState(
            deliveryStatusResult.deliveredStatus
        )
        val deliveredProcessedOn = deliveryStatusResult.deliveredCreatedOn?.parse(TimeZone.NEW_YORK)
        val deliveredEta = deliveryStatusResult.deliveredEta?.parse(branchTimeZone)
        val deliveredDriver = deliveryStatusResult.deliveredDriver

        val delivered = PartialDeliveryStatus(
            id = deliveredId,
            status = deliveredStatus,
            createdOn = deliveredProcessedOn,
            eta = deliveredEta,
            driver = deliveredDriver
        )

        val predeliveryDateTime = deliveryStatusResult.predeliveryDateTime
        val deliveryDate = deliveryStatusResult.deliveryDate.parse(branchTimeZone)
        val gpsSimId = deliveryStatusResult.gpsSimId
        val gpsFlag = deliveryStatusResult.gpsFlag
        val latitude = deliveryStatusResult.latitude
        val longitude = deliveryStatusResult.longitude
        val altitude = deliveryStatusResult.altitude
        val startDateTime = deliveryStatusResult.startDateTime.parse(branchTimeZone)
        val returnDateTime = deliveryStatusResult.returnDateTime.parse(branchTimeZone)
        val status = deliveryStatusResult.status
        val statusDateTime = deliveryStatusResult.statusDateTime?.parse(branchTimeZone)
        val lastStatus = deliveryStatusResult.lastStatus
        val lastStatusDateTime = deliveryStatusResult.lastStatusDateTime?.parse(branchTimeZone)
        val transId = deliveryStatusResult.transId
        val transLineId = deliveryStatusResult.transLineId
        val transSeqId = deliveryStatusResult.transSeqId

        return DeliveryStatus(
            accountId = accountId,
            accountName = accountName,
            contract = contract,
            jobsiteId = jobsiteId,
            jobsiteCustomerId = jobsiteCustomerId,
            jobsite = jobsite,
            promisedDate = promisedDate,
            equipmentId = equipmentId,
            processing = processing,
            enroute = enRoute,
            arrived = arrived,
            delivered = delivered,
            predeliveryDateTime = predeliveryDateTime,
            deliveryDate = deliveryDate,
            gpsSimId = gpsSimId,
            gpsFlag = gpsFlag,
            latitude = latitude,
            longitude = longitude,
            altitude = altitude,
            startDateTime = startDateTime,
            returnDateTime = returnDateTime,
            status = status,
            statusDateTime = statusDateTime,
            lastStatus = lastStatus,
            lastStatusDateTime = lastStatusDateTime,
            transId = transId,
            transLineId = transLineId,
            transSeqId = transSeqId,
            expirationDate = expirationDate,
            expirationStatus = isExpired,
            currentStatus = currentStatus,
            subStatus = deliverySubStatus
        )
    }

    /**
     * Picks the furthest stage whose raw status reads "active", checking from delivered back to
     * processing, so later stages win. Example: delivered "complete" with arrived "active" gives
     * ARRIVED; with no stage active, even if all are "complete", the result is RESERVED.
     */
    private fun determineCurrentDeliveryStatus(result: DeliveryStatusResult): CurrentDeliveryStatus {
        return when {
            determinePartialDeliveryStatusState(result.deliveredStatus) == DeliveryStatusState.ACTIVE -> {
                CurrentDeliveryStatus.DELIVERED
            }
            determinePartialDeliveryStatusState(result.arrivedStatus) == DeliveryStatusState.ACTIVE -> {
                CurrentDeliveryStatus.ARRIVED
            }
            determinePartialDeliveryStatusState(result.deliveryStatus) == DeliveryStatusState.ACTIVE -> {
                CurrentDeliveryStatus.ENROUTE
            }
            determinePartialDeliveryStatusState(result.processingStatus) == DeliveryStatusState.ACTIVE -> {
                CurrentDeliveryStatus.PROCESSING
            }
            else -> CurrentDeliveryStatus.RESERVED
        }
    }

    /**
     * Used for the raw text of all four stage statuses. Matching is exact and case-sensitive, so
     * "Active" or any unknown value counts as INACTIVE.
     */
    private fun determinePartialDeliveryStatusState(processingStatus: String): DeliveryStatusState {
        return when (processingStatus) {
            "active" -> DeliveryStatusState.ACTIVE
            "complete" -> DeliveryStatusState.COMPLETE
            "inactive" -> DeliveryStatusState.INACTIVE
            else -> DeliveryStatusState.INACTIVE
        }
    }

    /**
     * A null promised date gives a null expiration.
     */
    private fun Instant?.determineExpirationDate(): Instant? {
        val expirationBuffer = 24.toDuration(DurationUnit.HOURS)
        return this?.plus(expirationBuffer)
    }

    /**
     * A zone is needed to produce anything: a null zone returns null without calling DateParser,
     * so an unknown branch hides these dates.
     */
    private fun String.parse(branchTimeZone: TimeZone?): Instant? {
        return branchTimeZone?.let { DateParser.instant(this, it) }
    }

    /**
     * Compares the promised date with the expected arrival time. It returns null when both
     * processing and en route are inactive (a "complete" stage is not inactive), when the promised
     * date or zone is missing, or when no active stage supplies an ETA.
     */
    private fun deliverySubStatus(
        processingStatus: PartialDeliveryStatus,
        enRouteStatus: PartialDeliveryStatus,
        promisedDate: Instant?,
        branchTimeZone: TimeZone?,
    ): DeliverySubStatus? {
        return if (processingStatus.isInactive && enRouteStatus.isInactive) {
            null
        } else if (promisedDate == null || branchTimeZone == null) {
            null
        } else {
            val arrivalDate = enRouteStatus.getEtaByStatus(
                processing = processingStatus,
            )

            when {
                arrivalDate == null -> null
                // Example: a promise for 09:00 with an ETA of 09:30 gives DELAYED_ARRIVAL carrying
                // 09:30; an ETA of 08:45 gives ARRIVING_EARLY.
                promisedDate < arrivalDate -> DeliverySubStatus(
                    DeliveryArrivalStatus.DELAYED_ARRIVAL,
                    arrivalDate
                )
                promisedDate > arrivalDate -> DeliverySubStatus(
                    DeliveryArrivalStatus.ARRIVING_EARLY,
                    arrivalDate
                )
                // This branch is reached only when the two instants are neither earlier nor later
                // than each other; both are cut to the minute in the branch zone before they are
                // compared.
                truncateToMinute(promisedDate, branchTimeZone) == truncateToMinute(
                    arrivalDate,
                    branchTimeZone
                ) -> DeliverySubStatus(DeliveryArrivalStatus.ON_TIME, arrivalDate)
                else -> null
            }
        }
    }

    /**
     * Prefers the en-route ETA when that stage is active, otherwise the processing ETA when
     * processing is active. An active stage with a null ETA still returns null, with no fallback
     * to the other stage.
     */
    private fun PartialDeliveryStatus.getEtaByStatus(
        processing: PartialDeliveryStatus,
    ): Instant? {
        return when {
            this.isActive -> this.eta
            processing.isActive -> processing.eta
            else -> null
        }
    }

    /**
     * Rebuilds the local date-time in the zone with seconds and nanoseconds set to zero, then
     * converts it back. Example: 09:14:37.5 local becomes 09:14:00 in the same zone.
     */
    private fun truncateToMinute(instant: Instant, timeZone: TimeZone): Instant {
        val dateTime = instant.toLocalDateTime(timeZone)
        return dateTime.run {
            LocalDateTime(
                year = year,
                month = month.number,
                day = day,
                hour = hour,
                minute = minute,
                second = 0,
                nanosecond = 0
            )
        }.toInstant(timeZone)
    }

    /**
     * A stage is inactive only when its status is INACTIVE; COMPLETE counts as neither inactive
     * nor active.
     */
    private val PartialDeliveryStatus.isInactive: Boolean
        get() = status == DeliveryStatusState.INACTIVE

    private val PartialDeliveryStatus.isActive: Boolean
        get() = status == DeliveryStatusState.ACTIVE
}
