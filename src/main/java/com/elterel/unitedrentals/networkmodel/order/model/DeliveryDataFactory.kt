/*
 * Builds the app's DeliveryData from a nullable delivery request response, or returns null when a
 * needed field is missing or any step throws. A status entity is made first from the delivery and
 * expiration statuses, and the status date, last activity date, time status and history are then
 * worked out from that entity and the response. The assembled result then has each of its dates
 * passed through dateConverter. The class also lists the driver names of the four delivery stages
 * and builds a placeholder DeliveryData for external hauling.
 */
package com.elterel.unitedrentals.networkmodel.order.model

import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntity
import com.elterel.unitedrentals.entities.equipment.DeliveryStatusEntityFactory
import com.elterel.unitedrentals.entities.equipment.DeliveryTimeStatus
import com.elterel.unitedrentals.entities.equipment.ExternalHaulingName
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.entities.orders.DeliveryHistory
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.DeliveryRequestResponse
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.createDeliveryTimeStatus
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.pickDeliveryStatusDate
import com.elterel.unitedrentals.networkmodel.contracts.model.delivery.pickLastUpdatedDateTime
import com.elterel.unitedrentals.networkmodel.util.toLocalDateTimeFromString

import org.threeten.bp.LocalDateTime

/**
 * The factory builds the status entity that decides which dates are picked, and dateConverter
 * converts every date in the finished DeliveryData.
 */
class DeliveryDataFactory(
    private val factory: DeliveryStatusEntityFactory,
    private val dateConverter: DateConverter
) {

    fun createDeliveryData(
        response: DeliveryRequestResponse?
    ): DeliveryData? {
        // Each !! throws a NullPointerException on a missing field, and the catch turns it, or any
        // exception from the helpers, into a null result, so callers never get a partly filled
        // DeliveryData.
        return try {
            val deliveryStatusEntity = factory.create(
                response!!.attributes.deliveryStatus,
                response.attributes.expirationStatus
            )!!
            val deliveryStatusDate = pickDeliveryStatusDate(deliveryStatusEntity, response)
            val lastActivityDate = pickLastUpdatedDateTime(deliveryStatusEntity, response)
            // Arguments are positional: status, parsed expiration date, expiration status, status
            // date, time status, history from the arrived, delivered, enroute and processing
            // stages, and last activity date.
            DeliveryData(
                deliveryStatusEntity,
                response.attributes.expirationDate?.toLocalDateTimeFromString(),
                response.attributes.expirationStatus!!,
                deliveryStatusDate,
                createDeliveryTimeStatus(response, deliveryStatusEntity),
                createDeliveryHistory(
                    response.arrived!!,
                    response.delivered!!,
                    response.enroute!!,
                    response.processing!!
                ),
                lastActivityDate
            ).overrideDatesInDeliveryData()
        } catch (exception: Exception) {
            null
        }
    }

    /**
     * Always returns four entries in the order arrived, delivered, enroute, processing; a null
     * response or stage passes null to createFromString instead of being dropped.
     */
    fun getExternalHaulingNames(response: DeliveryRequestResponse?): List<ExternalHaulingName> {
        return arrayOf(
            response?.arrived?.driverName,
            response?.delivered?.driverName,
            response?.enroute?.driverName,
            response?.processing?.driverName
        )
            .toList()
            .map { rawName ->
                ExternalHaulingName.createFromString(rawName)
            }
    }

    /**
     * Only expirationDate, statusDateTime, deliveryTimeStatus, deliveryHistories and
     * lastActivityDate are replaced; the status entity and expiration status are copied unchanged.
     */
    private fun DeliveryData.overrideDatesInDeliveryData(): DeliveryData {
        return copy(
            expirationDate = dateConverter.convertFromNullableLocalDateTime(this.expirationDate),
            statusDateTime = dateConverter.convertFromNullableLocalDateTime(this.statusDateTime),
            deliveryTimeStatus = overrideDeliveryTimeStatus(this.deliveryTimeStatus),
            deliveryHistories = overrideDeliveryHistory(this.deliveryHistories),
            lastActivityDate = dateConverter.convertFromNullableLocalDateTime(this.lastActivityDate)
        )
    }

    private fun overrideDeliveryHistory(
        deliveryHistories: List<DeliveryHistory>
    ): List<DeliveryHistory> {
        return deliveryHistories.map { deliveryHistory ->
            deliveryHistory.copy(
                historyDateTime = dateConverter.convertFromNullableLocalDateTime(
                    deliveryHistory.historyDateTime
                )
            )
        }
    }

    /**
     * A null time status stays null; otherwise timeStatus is kept and only dateTime is converted,
     * with the non-nullable converter.
     */
    private fun overrideDeliveryTimeStatus(deliveryTimeStatus: DeliveryTimeStatus?): DeliveryTimeStatus? {
        return deliveryTimeStatus?.let { status ->
            DeliveryTimeStatus(
                timeStatus = status.timeStatus,
                dateTime = dateConverter.convertFromLocalDateTime(status.dateTime)
            )
        }
    }

    /**
     * Placeholder with status unavailable, expiration status false, no dates and an empty history.
     */
    fun createDeliveryDateForExternalHauling(): DeliveryData {
        return DeliveryData(
            DeliveryStatusEntity.DeliveryStatusUnavailable,
            null,
            false,
            null,
            null,
            emptyList(),
            null
        )
    }
}
