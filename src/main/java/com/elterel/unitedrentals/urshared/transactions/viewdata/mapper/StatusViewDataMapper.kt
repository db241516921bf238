/*
 * Turns a Transaction into the status labels, colors, delivery messages and epoch timestamps shown
 * for rental equipment. The label methods pair a localized status name with a formatted date. The
 * delivery methods pick one message by testing a fixed order of cases. The timestamp methods
 * return milliseconds. All of them get their instant and time zone from statusDateTimeWithZone,
 * which picks the source by transaction status; text goes through localized from the base class
 * and dates through the injected formatter.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.translation.BaseLocalizedViewData
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.app.utils.extension.inUpcomingDateRange
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryArrivalStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliverySubStatus
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType

import kotlin.time.Instant

import kotlinx.datetime.TimeZone

/**
 * Keeps no mutable state, so each result depends only on the given transaction and on the system
 * default time zone read on several paths.
 */
class StatusViewDataMapper(
    private val dateFormatter: SharedDateFormatter,
    textProvider: SharedTextProvider
) : BaseLocalizedViewData(textProvider) {

    /**
     * When the status has no date pattern or no instant, dateTime is empty and the label ends in a
     * space, so trim removes it before uppercasing.
     */
    fun equipmentStatus(transaction: Transaction): Pair<String, SharedThemeColor> =
        buildStatusLabel(
            label = localized(transaction.transactionStatus.text),
            dateTime = formattedStatusDateTime(transaction),
            transactionStatus = transaction.transactionStatus
        ).trim().uppercase() to transaction.transactionStatus.statusColor

    fun pickupEquipmentStatus(transaction: Transaction): Pair<String, SharedThemeColor> =
        if (transaction.pickupRequests.isNotEmpty()) {
            // Any pickup request overrides the real status, and the copy makes
            // statusDateTimeWithZone use the first pickup request's time and
            // SCHEDULED_FOR_PICKUP's date pattern.
            buildStatusLabel(
                label = localized(TransactionStatus.SCHEDULED_FOR_PICKUP.text),
                dateTime = formattedStatusDateTime(
                    transaction.copy(
                        transactionStatus = TransactionStatus.SCHEDULED_FOR_PICKUP
                    )
                ),
                transactionStatus = TransactionStatus.SCHEDULED_FOR_PICKUP
            ).trim().uppercase() to TransactionStatus.SCHEDULED_FOR_PICKUP.statusColor
        } else {
            // With no pickup requests the transaction's own status and color are used unchanged.
            equipmentStatus(transaction)
        }

    private fun buildStatusLabel(
        label: String,
        dateTime: String,
        transactionStatus: TransactionStatus
    ): String = when (transactionStatus) {
        // Only these two statuses put a localized "at" before the date; with an empty date the
        // trimmed result ends in "AT".
        TransactionStatus.DELIVERED,
        TransactionStatus.DELIVERY_ARRIVED -> "$label ${localized("at")} $dateTime"
        else -> "$label $dateTime"
    }

    /**
     * Gets the delivery status string to display for a transaction.
     *
     * This method prioritizes showing "Picked up at Branch" over future delivery status
     * when applicable, and handles the unavailable delivery status fallback.
     *
     * @param transaction The transaction to get the delivery status for
     * @param isOnUpcomingList Whether this transaction is shown in the upcoming items list
     * @return The delivery status string, or null if no status should be displayed
     */
    fun deliveryStatus(transaction: Transaction, isOnUpcomingList: Boolean = false): String? =
        when {
            // This check comes first, so a scheduled pickup or any service request hides the
            // delivery message even when the delivery is en route.
            isPickupOrServiceRequested(transaction) -> null
            // Branch pickup is tested before unavailability, so an upcoming ON_RENT item whose
            // status is available still shows the pickup text.
            isPickedUpAtBranch(transaction, isOnUpcomingList) -> {
                pickedUpAtBranch(transaction, TimeZone.currentSystemDefault())
            }
            isDeliveryStatusUnavailable(transaction) ->
                localized("delivery_status_unavailable")
            // An en-route delivery with no sub status gives null.
            isDeliveryEnRoute(transaction) ->
                transaction.deliveryStatus?.subStatus?.let { getArrivalStatus(it) }
            else -> null
        }

    /**
     * Uses the same order of cases as deliveryStatus and differs only in the longer unavailable
     * message, so changes to one when need the same change in the other.
     */
    fun deliveryStatusDetails(transaction: Transaction, isOnUpcomingList: Boolean = false): String? =
        when {
            isPickupOrServiceRequested(transaction) -> null
            isPickedUpAtBranch(transaction, isOnUpcomingList) -> {
                pickedUpAtBranch(transaction, TimeZone.currentSystemDefault())
            }
            isDeliveryStatusUnavailable(transaction) ->
                localized("delivery_status_unavailable_message")
            isDeliveryEnRoute(transaction) ->
                transaction.deliveryStatus?.subStatus
                    ?.let { getArrivalStatus(it) }
            else -> null
        }

    /**
     * Comparing with false means a null availability is not treated as unavailable and falls
     * through to the en-route check.
     */
    private fun isDeliveryStatusUnavailable(transaction: Transaction): Boolean =
        transaction.isDeliveryStatusAvailable == false

    private fun isDeliveryEnRoute(transaction: Transaction): Boolean {
        val currentStatus = transaction.deliveryStatus?.currentStatus
        return currentStatus == CurrentDeliveryStatus.ENROUTE
    }

    /**
     * Pickup is judged by status here, not by pickupRequests as in pickupEquipmentStatus; a null
     * or empty service request list both count as none.
     */
    private fun isPickupOrServiceRequested(transaction: Transaction): Boolean =
        transaction.transactionStatus == TransactionStatus.SCHEDULED_FOR_PICKUP ||
            !transaction.serviceRequests.isNullOrEmpty()

    /**
     * Only items on the upcoming list with status ON_RENT can count as picked up at the branch.
     */
    private fun isPickedUpAtBranch(
        transaction: Transaction,
        isUpcomingEquipment: Boolean
    ): Boolean =
        if (isUpcomingEquipment && transaction.transactionStatus == TransactionStatus.ON_RENT) {
            when {
                transaction.isDeliveryStatusAvailable == true -> true
                // A null equipmentDetails makes urDeliver compare as null, not false, so this case
                // fails.
                transaction.startDateTime.inUpcomingDateRange() &&
                    transaction.equipmentDetails?.urDeliver == false -> true
                else -> false
            }
        } else {
            false
        }

    private fun pickedUpAtBranch(
        transaction: Transaction,
        timeZone: TimeZone
    ): String {
        val pickedUpAtBranchText = localized("picked_up_at_branch")
        val at = localized("at")
        // Without a start time the text is the bare localized label with no colon.
        return dateTimePair(transaction.startDateTime, timeZone)
            ?.let { (date, time) -> "$pickedUpAtBranchText: $date $at $time" }
            ?: pickedUpAtBranchText
    }

    /**
     * Gives 0L when no instant can be found for the status.
     */
    fun statusDateTime(transaction: Transaction) = statusDateTimeWithZone(transaction)
        .first?.toEpochMilliseconds() ?: 0L

    /**
     * Unlike statusDateTime, tries startDateTime before falling back to 0L.
     */
    fun upcomingItemDateTime(transaction: Transaction): Long =
        statusDateTimeWithZone(transaction).first?.toEpochMilliseconds()
            ?: transaction.startDateTime?.toEpochMilliseconds() ?: 0L

    /**
     * Returns an empty string when the status has no date pattern or no instant can be found, so
     * label builders show the name alone.
     */
    private fun formattedStatusDateTime(transaction: Transaction): String {
        val (statusDateTime, branchTimeZone) = statusDateTimeWithZone(transaction)

        val dateTimeFormat = transaction.transactionStatus.datePattern
            ?: return ""

        return statusDateTime?.let { date ->
            dateFormatter.formatDate(
                date = date,
                pattern = dateTimeFormat,
                timeZone = branchTimeZone
            )
        } ?: ""
    }

    /**
     * Pickup and service statuses use branch-zone request times; any other status tries the
     * delivery status first and uses statusTimeWithTimeZone only when that gives null.
     */
    private fun statusDateTimeWithZone(transaction: Transaction) = when (
        transaction.transactionStatus
    ) {
        TransactionStatus.SCHEDULED_FOR_PICKUP -> requestPickupTimeWithTimeZone(transaction)
        TransactionStatus.SERVICE_REQUESTED -> serviceRequestTimeWithTimeZone(transaction)
        else -> deliveryStatusTimeWithTimeZone(transaction) ?: statusTimeWithTimeZone(transaction)
    }

    private fun requestPickupTimeWithTimeZone(
        transaction: Transaction
    ): Pair<Instant?, TimeZone> {
        // A missing branch or branch time zone falls back to UTC.
        val branchTimeZone = transaction.branch?.timeZone ?: TimeZone.UTC

        // Only the first pickup request's time is used.
        return transaction.pickupRequests.firstOrNull()?.pickupDateTime to branchTimeZone
    }

    private fun serviceRequestTimeWithTimeZone(
        transaction: Transaction
    ): Pair<Instant?, TimeZone> {
        val branchTimeZone = transaction.branch?.timeZone ?: TimeZone.UTC

        val serviceRequestedDateTime = transaction.serviceRequests
            ?.firstOrNull()
            ?.dateRequested
            ?.let { date ->
                runCatching {
                    DateParser.instant(
                        from = date,
                        timeZone = branchTimeZone
                    )
                }.getOrNull()
            }

        return serviceRequestedDateTime to branchTimeZone
    }

    private fun statusTimeWithTimeZone(transaction: Transaction): Pair<Instant?, TimeZone> {
        val timeZone = TimeZone.currentSystemDefault()

        // Reservations use their start time; other types use the delivery status time, which may
        // be null.
        val startDateTime = if (transaction.transType == TransactionType.RESERVATION) {
            transaction.startDateTime
        } else {
            transaction.deliveryStatus?.statusDateTime
        }

        return startDateTime to timeZone
    }

    // Returns null only when there is no mapped delivery status and the transaction is not pending delivery.
    private fun deliveryStatusTimeWithTimeZone(
        transaction: Transaction
    ): Pair<Instant?, TimeZone>? {
        val timeZone = TimeZone.currentSystemDefault()

        // A mapped status with a missing eta still returns a pair holding null, so the caller does
        // not fall back and the label shows no date.
        val instant = when (transaction.deliveryStatus?.currentStatus) {
            CurrentDeliveryStatus.ARRIVED -> transaction.deliveryStatus?.arrived?.eta
            CurrentDeliveryStatus.DELIVERED -> transaction.deliveryStatus?.delivered?.eta
            // Processing and reserved deliveries have no eta, so the rental start time stands in.
            CurrentDeliveryStatus.PROCESSING,
            CurrentDeliveryStatus.RESERVED -> transaction.startDateTime
            CurrentDeliveryStatus.ENROUTE -> transaction.deliveryStatus?.enroute?.eta
            else -> when (transaction.transactionStatus) {
                // With no mapped delivery status, only PENDING_DELIVERY gives a pair; the else
                // return exits the whole method with null.
                TransactionStatus.PENDING_DELIVERY -> transaction.startDateTime
                else -> return null
            }
        }

        return instant to timeZone
    }

    private fun getArrivalStatus(subStatus: DeliverySubStatus): String {
        val timeZone = TimeZone.currentSystemDefault()
        // The when has no else, so a new arrival status value has to be handled here before the
        // code compiles.
        return when (subStatus.status) {
            DeliveryArrivalStatus.DELAYED_ARRIVAL -> formatArrivalStatus(
                status = localized("delayed_arrival"),
                dateTime = subStatus.dateTime,
                timeZone = timeZone
            )
            DeliveryArrivalStatus.ARRIVING_EARLY -> formatArrivalStatus(
                status = localized("arriving_early"),
                dateTime = subStatus.dateTime,
                timeZone = timeZone
            )
            DeliveryArrivalStatus.ON_TIME -> formatArrivalStatus(
                status = localized("arriving_on_time"),
                dateTime = subStatus.dateTime,
                timeZone = timeZone
            )
        }
    }

    /**
     * With a null dateTime the result is the status text alone, without "at".
     */
    private fun formatArrivalStatus(
        status: String,
        dateTime: Instant?,
        timeZone: TimeZone
    ): String {
        val at = localized("at")

        return dateTimePair(dateTime, timeZone)?.let { (date, time) ->
            "$status $date $at $time"
        } ?: status
    }

    /**
     * Null when there is no instant; otherwise date and time are formatted separately in the same
     * zone so callers can put localized words between them.
     */
    private fun dateTimePair(
        dateTime: Instant?,
        timeZone: TimeZone
    ): Pair<String, String>? = dateTime?.let {
        dateFormatter.formatDate(
            date = dateTime,
            pattern = SharedDateTimeFormat.DATE_ONLY,
            timeZone = timeZone
        ) to dateFormatter.formatDate(
            date = dateTime,
            pattern = SharedDateTimeFormat.TIME_ONLY,
            timeZone = timeZone
        )
    }
}
