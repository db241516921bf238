/*
 * Holds the item selection step of a pickup request, working on the list kept in the shared
 * selection helper. Each tap, quantity pick or select-all press changes item state. It then emits
 * whether the step may advance, which needs at least one selected item with a positive quantity.
 * The selectAllMode flag decides whether the toggle selects or unselects, and its label lives in
 * Compose state.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.equipment.requestpickup.mappers.SelectedItemsHelper
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupTextProvider
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.SchedulePickupListItem
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class RequestPickupChooseItemViewModel(private val textProvider: RequestPickupTextProvider, private val contractAndSelectionHelper: SelectedItemsHelper): ViewModel() {

    private var selectAllMode:Boolean=true
    /**
     * This is initialised from selectAllMode at construction, so that field must be declared above
     * it.
     */
    val selectedAllText: MutableState<String> = mutableStateOf(getSelectAllText())

    fun initData() {
        this.validateReadyToSubmit()
    }


    fun validateReadyToSubmit() {
        if(isSelectionValid()){
            publishStepChangeEvent(true)
        }else{
            publishStepChangeEvent(false)
        }
    }

    fun onItemSelected(item: SchedulePickupListItem, position: Int){
        // Taps on items that cannot be returned are ignored.
        if(item.isEligibleToReturn()){
            item.isSelected.value=!item.isSelected.value
            publishStepChangeEvent(isSelectionValid())
            contractAndSelectionHelper.allItems.filter { it.isEligibleToReturn() }.let {
                // If any eligible item is still unselected, the toggle offers select all; for
                // example, two eligible items both selected switch it to unselect.
                setSelectAllText(!it.all { it.isSelected.value })
            }
        }
    }

    fun handleQuantitySelected(data: ListItem, quantity: String) {
        if(data is SchedulePickupListItem){
            // toInt throws on non-numeric text, so the quantity string must be a whole number.
            data.quantityReturned.value= quantity.toInt()
            publishStepChangeEvent(isSelectionValid())
        }
    }

    private fun isSelectionValid()=contractAndSelectionHelper.allItems.any { it.isSelected.value==true && it.quantityReturned.value>0}

    fun onSelectAllClicked(){
        // Ineligible items keep their selection, and every eligible item takes the current mode;
        // the mode then flips.
        contractAndSelectionHelper.allItems.forEach { if(it.isEligibleToReturn()) it.isSelected.value=(selectAllMode) }
        setSelectAllText(!selectAllMode)
        publishStepChangeEvent(isSelectionValid())
    }

    val listItems: SnapshotStateList<SchedulePickupListItem> get() {
        return contractAndSelectionHelper.allItems
    }


    fun getSelectAllText(): String {
        return  if (selectAllMode) textProvider.getSelectAllText() else textProvider.getUnselectAllText()
    }

    private fun setSelectAllText(selectAll: Boolean){
        // The label is rewritten only on a real change.
        if(selectAllMode!= selectAll){
            selectAllMode= selectAll
            selectedAllText.value =getSelectAllText()
        }
    }

    private fun publishStepChangeEvent(isReadyToNextStep: Boolean) {
        // emit suspends, so it runs in a coroutine; with no replay, events sent while nothing
        // collects are dropped.
        viewModelScope.launch {
            _changeStepEnabledEvent.emit(isReadyToNextStep)
        }
    }

    //region changeStepEnabledEvent
    private val _changeStepEnabledEvent = MutableSharedFlow<Boolean>()
    val changeStepEnabledEvent: SharedFlow<Boolean> = _changeStepEnabledEvent.asSharedFlow()
    //endregion
}
