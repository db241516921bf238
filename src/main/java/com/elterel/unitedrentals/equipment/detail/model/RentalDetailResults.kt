/*
 * Sealed set of outcomes for a rental detail load, split by whether the data came from cache or
 * from a fetch; success cases carry an entity plus view data, error cases a UrException plus
 * reportable error data.
 */
package com.elterel.unitedrentals.equipment.detail.model

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.orders.RentableEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
import com.elterel.unitedrentals.login.ReportableErrorData

sealed class RentalDetailResults {
    /**
     * Holds a RentableEntity rather than the RentalDetailEntity of FetchedSuccess, so consumers
     * must branch on the case before reading entity fields.
     */
    data class CachedSuccess(val entity: RentableEntity,
                             val rentalDetailViewData: RentalDetailViewData) : RentalDetailResults()

    data class FetchedSuccess(val entity: RentalDetailEntity,
                              val rentalDetailViewData: RentalDetailViewData) : RentalDetailResults()

    data class ErrorCached(val urException: UrException, val reportableErrorData: ReportableErrorData): RentalDetailResults()

    data class ErrorFetched(val urException: UrException, val reportableErrorData: ReportableErrorData): RentalDetailResults()
}
