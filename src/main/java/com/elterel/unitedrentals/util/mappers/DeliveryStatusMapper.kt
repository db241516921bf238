/*
 * Converts a transaction's DeliveryStatus into DeliveryData, picking the current status's
 * timestamps and building a four-step history. The public method is the only entry point. The
 * private helpers all read the same DeliveryStatus and differ only in which partial status and
 * field they use.
 */
package com.elterel.unitedrentals.util.mappers

import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.DeliveryHistory
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.PartialDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.util.toLocalDateTime
import org.threeten.bp.LocalDateTime

class DeliveryStatusMapper() {

    fun mapDeliveryStatusToDeliveryData(
        transactionId: String,
        deliveryStatus: DeliveryStatus?,
        transactionStatus: TransactionStatus
    ): DeliveryData? {
        // A missing delivery status yields no data at all rather than an empty history.
        if (deliveryStatus == null) return null

        return DeliveryData(
            transactionId = transactionId,
            transactionStatus = transactionStatus,
            deliveryStatus = deliveryStatus.currentStatus,
            deliverySubStatus = deliveryStatus.subStatus,
            deliveryHistory = createDeliveryHistory(deliveryStatus),
            statusCreatedOn = createdOn(deliveryStatus),
            statusEta = eta(deliveryStatus),
            isDelayed = deliveryStatus.isDelayed
        )
    }

    /**
     * Only en-route and arrived statuses carry a creation time here; any other current status
     * gives null.
     */
    private fun createdOn(deliveryStatus: DeliveryStatus): LocalDateTime? {
        return when (deliveryStatus.currentStatus) {
            CurrentDeliveryStatus.ENROUTE -> deliveryStatus.enroute?.createdOn?.toLocalDateTime()
            CurrentDeliveryStatus.ARRIVED -> deliveryStatus.arrived?.createdOn?.toLocalDateTime()
            else -> null
        }
    }

    /**
     * Statuses other than the four listed give null. Unlike tryParse, this conversion catches no
     * exception, so a failure here reaches the caller.
     */
    private fun eta(deliveryStatus: DeliveryStatus): LocalDateTime? {
        return when (deliveryStatus.currentStatus) {
            CurrentDeliveryStatus.ENROUTE -> deliveryStatus.enroute?.eta?.toDate(true)?.toLocalDateTime()
            CurrentDeliveryStatus.ARRIVED -> deliveryStatus.arrived?.eta?.toDate(true)?.toLocalDateTime()
            CurrentDeliveryStatus.PROCESSING -> deliveryStatus.processing?.eta?.toDate(true)?.toLocalDateTime()
            CurrentDeliveryStatus.DELIVERED -> deliveryStatus.delivered?.eta?.toDate(true)?.toLocalDateTime()
            else -> null
        }
    }

    private fun createDeliveryHistory(deliveryStatus: DeliveryStatus): List<DeliveryHistory> {
        return createDeliveryHistory(
            arrived = deliveryStatus.arrived,
            delivered = deliveryStatus.delivered,
            enRoute = deliveryStatus.enroute,
            processing = deliveryStatus.processing
        )
    }

    /**
     * Always returns four entries in the fixed order processing, en route, arrived, delivered,
     * even when a partial status is null.
     */
    private fun createDeliveryHistory(
        arrived: PartialDeliveryStatus?,
        delivered: PartialDeliveryStatus?,
        enRoute: PartialDeliveryStatus?,
        processing: PartialDeliveryStatus?
    ): List<DeliveryHistory> {
        return listOf(
            from(CurrentDeliveryStatus.PROCESSING, processing),
            from(CurrentDeliveryStatus.ENROUTE, enRoute),
            from(CurrentDeliveryStatus.ARRIVED, arrived),
            from(CurrentDeliveryStatus.DELIVERED, delivered)
        )
    }

    /**
     * A null partial status still yields an entry of its type, with a null date and status and an
     * empty driver name. The history date comes from the eta, not createdOn.
     */
    private fun from(type: CurrentDeliveryStatus, status: PartialDeliveryStatus?): DeliveryHistory {
        val dateTime: LocalDateTime? = tryParse(status)

        return DeliveryHistory(
            deliveryStatus = type,
            historyDateTime = dateTime,
            driverName = status?.driver ?: "",
            historyStatus = status?.status
        )
    }

    /**
     * Any exception while converting the eta becomes null, so one bad timestamp leaves its date
     * empty without failing the history.
     */
    private fun tryParse(status: PartialDeliveryStatus?): LocalDateTime? {
        return try {
            status?.eta?.toDate(true)?.toLocalDateTime()
        } catch (e: Exception) {
            null
        }
    }
}
