/*
 * Drives the date step of a pickup request for the first selected item, on top of the shared
 * date-time picker base. Loading that item's transaction through the leniency model fills a state
 * flow. A forced quantity change then recomputes whether rates can be shown. Choosing a rate
 * stores it in the shared selection helper, and that stored rate is what the submit check looks
 * for.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.equipment.requestpickup.helpers.PickupDateTimeSelection
import com.elterel.unitedrentals.equipment.requestpickup.leniencyslider.LeniencyModel
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import com.elterel.unitedrentals.infrastructure.time.ZonedTimeProvider
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.util.AppDateFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class RequestPickupChooseDateViewModel(textProvider: RequestPickupTextProvider, branchZoneTimeProvider:ZonedTimeProvider, private val pickupDateTime: PickupDateTimeSelection, private val contractAndSelectionHelper: SelectedItemsHelper, dateFormatter: AppDateFormatter, private val leniencyModel: LeniencyModel):RequestPickupStepDateTimePicker(textProvider, branchZoneTimeProvider, pickupDateTime, contractAndSelectionHelper, dateFormatter){

    override fun initData() {
        setTooltip()
    }


    //region PickupQuote


    //region selectedItem
    fun getSelectedItem(): SchedulePickupListItem?{
        // Only the first selected item is used; this is null when nothing is selected.
        return contractAndSelectionHelper.getSelected().firstOrNull()
    }
    suspend fun initTransaction(){
        getSelectedItem()?.let {
            val id= it.id
            _transaction.value = leniencyModel.getTransaction(id)
            // The override ignores the argument and reads the item's own returned quantity, so
            // zero only re-runs the availability check and tooltip.
            onQuantityChanged(0)////force update event
        }
    }

    private val _transaction= MutableStateFlow<Transaction?>(null)
    val transaction = _transaction.asStateFlow()

    //endregion

    //region enabled/disabled state
    fun areRatesAvailable():Boolean{
        // Rates are available only when neither the pickup quantity check nor the quantity cost
        // check disables them.
        return !areRatesUnavailableDueToPickup && !isQuantityDisableCost()
    }

    //endregion
    fun validateReadyToSubmit() {
        // The step is ready only once a rate has been stored in the shared helper.
        this.publishStepChangeEvent(contractAndSelectionHelper.selectedLeniency.value!=null)
    }

    fun onRateSelected(listItem: RateCalendarListItem) {
        // This enables the step directly instead of waiting for validateReadyToSubmit.
        publishStepChangeEvent(true)
        contractAndSelectionHelper.selectedLeniency.value = listItem
        setTooltip()
    }

    override fun onQuantityChanged(value: Int) {
        contractAndSelectionHelper.getSelected().firstOrNull()?.let{
            areRatesUnavailableDueToPickup=areRatesUnavailableDueToPickup(it.quantityReturned.value, it)
        }
        setTooltip()
        publishRatesAvailableEvent(areRatesAvailable())
    }

    //endregion



}
