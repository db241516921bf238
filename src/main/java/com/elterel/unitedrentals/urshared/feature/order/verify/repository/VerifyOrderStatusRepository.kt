/*
 * Reads and writes a rental confirmation status through two data sources. get wraps an id in the
 * read source's params and passes the loaded response to the mapper to get a Status. set turns
 * SetParams and the chosen Status into update params and sends them, returning nothing. The
 * repository keeps no state of its own beyond its three dependencies.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.repository

import com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource.GetRentalConfirmationsDataSource
import com.elterel.unitedrentals.urshared.feature.order.verify.data.datasource.UpdateRentalConfirmationsDataSource
import com.elterel.unitedrentals.urshared.feature.order.verify.data.mapper.VerifyOrderStatusMapper
import com.elterel.unitedrentals.urshared.feature.order.verify.entity.Status

class VerifyOrderStatusRepository(
    private val getRentalConfirmationsDataSource: GetRentalConfirmationsDataSource,
    private val updateRentalConfirmationsDataSource: UpdateRentalConfirmationsDataSource,
    private val verifyOrderStatusMapper: VerifyOrderStatusMapper,
) {

    @Deprecated(
        message = "Reservation verification status is now provided with transaction data. " +
            "Reload transactions after confirmation instead of calling the confirmation GET endpoint."
    )
    suspend fun get(id: String): Status =
        verifyOrderStatusMapper.mapToStaus(
            getRentalConfirmationsDataSource.load(GetRentalConfirmationsDataSource.Params(id))
        )

    suspend fun set(status: Status, params: SetParams) {
        updateRentalConfirmationsDataSource.load(params.toUpdateParams(status))
    }

    data class SetParams(
        val transactionId: String,
        val sequenceId: String,
    ) {
        /**
         * Only the status code is sent, so CONFIRMED yields confirmed = "Y" and NOT_CONFIRMED
         * yields "N".
         */
        fun toUpdateParams(statusToSet: Status) = UpdateRentalConfirmationsDataSource.Params(
            transactionId = transactionId,
            sequenceId = sequenceId,
            confirmed = statusToSet.statusCode
        )
    }
}
