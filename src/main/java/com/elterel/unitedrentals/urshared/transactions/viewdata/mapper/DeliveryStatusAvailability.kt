/*
 * Decides whether the delivery status feature applies to a transaction. It uses the parameters
 * gathered by toDeliveryStatusParams together with a list of driver names from remote config. The
 * result has three values: null when the feature does not apply, false when it applies but is
 * turned off, and true otherwise.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.mapper

import com.elterel.unitedrentals.urshared.app.utils.extension.getUpcomingDateRange
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.DeliveryStatusRemoteConfig
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import kotlin.collections.listOfNotNull

/**
 * Determines whether delivery status updates are available for a transaction.
 */
class DeliveryStatusAvailability(
    private val deliveryStatusRemoteConfig: DeliveryStatusRemoteConfig,
) {
    fun isDeliveryStatusAvailable(
        params: DeliveryStatusParams,
        deliveryStatusFetchFailed: Boolean,
    ): Boolean? {
        val dateRange = getUpcomingDateRange()
        // The start instant is reduced to a calendar date in the device's default time zone before
        // the range check. A null start makes the check fail.
        val startDate = params.startDateTime?.toLocalDateTime(TimeZone.currentSystemDefault())?.date
        val isStartDateInRange = startDate?.let { it in dateRange }
        val isWithinUpcomingDateRange = params.transType == TransactionType.RENTAL && isStartDateInRange == true
        // Only rentals starting in the upcoming range with urDeliver set reach the checks below;
        // everything else yields null.
        return if (isWithinUpcomingDateRange && params.urDeliver) {
            var isInNotAvailableMap = false
            val notAvailableDriverNames = deliveryStatusRemoteConfig.deliveryStatusNotAvailableDriverName
            for (driver in params.deliveryDrivers) {
                if (notAvailableDriverNames.contains(driver)) {
                    isInNotAvailableMap = true
                }
            }
            val remoteConfigEnabled = params.branchDeliveryStatusAvailable
            // A null branch flag counts as enabled, and only an explicit false disables it.
            // Example: drivers [X] with X in the config list gives false.
            val enableDeliveryStatus = remoteConfigEnabled != false && !isInNotAvailableMap
            // A failed status fetch forces false, whatever the other checks decide.
            if (deliveryStatusFetchFailed) false else enableDeliveryStatus
        } else {
            null
        }
    }
}

/**
 * Collects the transaction fields used to decide delivery status availability, including the
 * drivers reported for each delivery stage.
 */
fun Transaction.toDeliveryStatusParams() =
    DeliveryStatusParams(
        transType = transType,
        startDateTime = startDateTime,
        urDeliver = equipmentDetails?.urDeliver ?: false,
        deliveryDrivers =
            listOfNotNull(
                deliveryStatus?.processing?.driver,
                deliveryStatus?.enroute?.driver,
                deliveryStatus?.arrived?.driver,
              deliveryStatus?.delivered?.driver),
        branchBusinessTypeCode = branch?.businessTypeCode,
        branchDeliveryStatusAvailable = branch?.deliveryStatusAvailable
    )
