/*
 * Defines the closed set of messages for a pickup request flow. Objects are payload-free signals,
 * and data classes carry selected items, contract, rates, leniency and date, contact people, page
 * names or submission fields. Being sealed, a `when` over it can cover every case without an else
 * branch.
 */
package com.elterel.unitedrentals.bus.requestpickup

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmissionInfo
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestSubmitFieldsData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import org.threeten.bp.LocalDateTime

sealed class PickupBusData {
    object Empty : PickupBusData()

    /**
     * As a data class it compares by value, so two messages holding equal lists are equal.
     */
    data class RentalItemsSelected(val listItems: List<SchedulePickupListItem>) : PickupBusData()
    /**
     * Both fields default to null, so Header() is valid with neither items nor contract.
     */
    data class Header(val listItems: List<SchedulePickupListItem>? = null, val contract: ContractEntity? = null) : PickupBusData()
    data class RequestPickupData(val data: PickupRequestSubmissionInfo) : PickupBusData()
    /**
     * The date defaults to null, but the cost flag has no default and must always be passed.
     */
    data class LeniencyData(val selectedLeniency: RateCalendarListItem?,
                            val selectedDateTime: LocalDateTime? = null,
                            val isEstimatedCostUnavailable: Boolean) : PickupBusData()
    data class SelectedPerson(val selectedPerson: OnSiteContactPersonDisplayModel) : PickupBusData()

    data class ShowListOfContacts(val selectedPerson: OnSiteContactPersonDisplayModel?) : PickupBusData()
    data class SliderLeniency(val data: List<RateCalendarListItem>) : PickupBusData()
    data class Rates(val allLeniency: List<RateCalendarListItem>) : PickupBusData()
    /**
     * The page is named by a plain String, so sender and receiver must match the exact text.
     */
    data class CurrentPageChanged(val pageItemName: String): PickupBusData()
    data class ChangeStepEnabled(val isAvailable: Boolean, val pageItemName: String): PickupBusData()
    data class SubmitFieldsValues(val submitFieldsValues: PickupRequestSubmitFieldsData): PickupBusData()

    /**
     * These singletons carry no data; each is a single shared instance.
     */
    object PickupMultiple : PickupBusData()
    object PickupFuture: PickupBusData()

    object PickupSubmitSingleItem : PickupBusData()
    object PickupSubmitMultipleItems : PickupBusData()

    object EstimatedCostInfoClicked : PickupBusData()
    object RatesError : PickupBusData()
    object ClearTooltip : PickupBusData()
}
