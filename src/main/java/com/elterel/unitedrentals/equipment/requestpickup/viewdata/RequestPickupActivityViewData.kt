/*
 * Sealed set of states for the request pickup screen, so a when over them can be exhaustive; the
 * success and error states carry data, while Loading and the two pickup errors are data objects
 * with none.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewdata

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem

/**
 * ViewData states for the request pickup screen.
 */
sealed class RequestPickupActivityViewData {

    data class Success(val contract: ContractEntity) : RequestPickupActivityViewData()

    data class SuccessSubmit(val confirmation: PickupRequestConfirmationViewData) : RequestPickupActivityViewData()

    data class SuccessRates(val rates : Map<String, List<RateCalendarListItem>>) : RequestPickupActivityViewData()

    /**
     * Unlike the map in SuccessRates, this carries one rate list tied to a single rentalId.
     */
    data class SuccessSingleRates(val rentalId : String, val rates : List<RateCalendarListItem>) : RequestPickupActivityViewData()

    data object Loading : RequestPickupActivityViewData()

    data object PickupQuantityRequestedError : RequestPickupActivityViewData()

    data object PickupAlreadyRequestedError : RequestPickupActivityViewData()

    /**
     * rentalId defaults to null, so an error need not belong to a particular rental.
     */
    data class Error(val exception: Throwable,
                     val reportableErrorData: ReportableErrorData,
                     val rentalId: String? = null) :  RequestPickupActivityViewData()
}
