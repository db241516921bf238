/*
 * Maps an exception from the pickup flow to a screen state. Only an InvalidDataException that
 * wraps the shared app UrException with one of two pickup error types gets a dedicated state.
 * Every other case becomes a generic Error that carries the exception, its message (empty when
 * null) with the flag false, and the optional rental id.
 */
package com.elterel.unitedrentals.equipment.requestpickup.models

import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.RequestPickupActivityViewData
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.app.error.ErrorType

class RequestPickupErrorMapper {

    fun mapError(error: UrException, rentalId: String? = null): RequestPickupActivityViewData = when (error) {
        is InvalidDataException -> {
            val innerException = error.innerException
            // This fully qualified UrException is a different type from the imported one in the
            // signature, so the check looks at the wrapped cause.
            if (innerException is com.elterel.unitedrentals.urshared.app.error.UrException) {
                val errorType = innerException.errorType
                // Any other error type falls back to the same generic Error as the non-matching
                // branches.
                when (errorType) {
                    ErrorType.PICKUP_REQUEST_INVALID_QUANTITY -> RequestPickupActivityViewData.PickupQuantityRequestedError
                    ErrorType.PICKUP_REQUEST_ALREADY_REQUESTED -> RequestPickupActivityViewData.PickupAlreadyRequestedError
                    else -> RequestPickupActivityViewData.Error(
                        error, ReportableErrorData(error.message ?: "", false), rentalId
                    )
                }
            } else RequestPickupActivityViewData.Error(
                error,
                ReportableErrorData(error.message ?: "", false),
                rentalId
            )
        }
        else -> RequestPickupActivityViewData.Error(
            error, ReportableErrorData(error.message ?: "", false), rentalId
        )
    }
}
