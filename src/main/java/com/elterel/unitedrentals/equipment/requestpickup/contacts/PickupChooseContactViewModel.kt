/*
 * Drives the pickup contact chooser, which switches between a contact list and a manual-entry
 * form. preparePickupContactViewData bundles a list view model's state and callbacks with this
 * class's pane state, title text and country code into one OnsiteContactViewData. List actions
 * such as search, refresh and selection go to that list view model, while manual entry, apply and
 * close come back here. currentView starts at LIST and flips to ADD_CONTACT on manual entry, and
 * onClose reads it to choose between returning to the list and emitting closeEvent.
 */
package com.elterel.unitedrentals.equipment.requestpickup.contacts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactChooseViewType
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.equipment.requestpickup.textproviders.RequestPickupStepsTextProvider
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class PickupChooseContactViewModel(
    private val textProvider: RequestPickupStepsTextProvider,
    private val regionConfigurationManager: RegionConfigurationManager
) : ViewModel() {

    /**
     * With no replay or buffer, a close emitted while nothing collects is lost, and emit suspends
     * until active collectors take it.
     */
    private val _closeEvent = MutableSharedFlow<Unit>()
    val closeEvent: SharedFlow<Unit> = _closeEvent.asSharedFlow()

    /**
     * Holds which pane the chooser shows; the same object goes into the view data, so the screen
     * observes every value posted here.
     */
    private val currentView = SingleLiveEvent<OnsiteContactChooseViewType>()

    init {
        currentView.postValue(OnsiteContactChooseViewType.LIST)
    }

    /**
     * Builds new view data on each call, so the caller must pass the list view model that holds
     * the contacts; choosing manual entry resets that model's search before switching to the form.
     */
    @Suppress("UNCHECKED_CAST")
    fun preparePickupContactViewData(
        onsiteContactListViewModel: OnsiteContactListViewModel
    ) = OnsiteContactViewData(
        data = onsiteContactListViewModel.data,
        error = onsiteContactListViewModel.error,
        isLoading = onsiteContactListViewModel.loading,
        currentView = currentView,
        onEnterContactClicked = {
            onsiteContactListViewModel.resetSearch()
            onEnterManuallyClicked()
        },
        selectedItem = onsiteContactListViewModel.selectedItem,
        onItemClick = { onsiteContactListViewModel.onSelectItem(it) },
        onTemporaryContactApply = { onApplyClicked(it) },
        onErrorDismiss = { onsiteContactListViewModel.resetError() },
        onSearch = { onsiteContactListViewModel.applySearch(it) },
        onRefresh = { onsiteContactListViewModel.loadData() },
        isListEmpty = onsiteContactListViewModel.isRawListEmpty,
        listTitle = textProvider.getSelectPickupContactTitle(),
        countryCode = regionConfigurationManager.getCurrentCountryCode()
    )

    /**
     * Carries the applied contact to collectors; like closeEvent it keeps nothing for subscribers
     * that arrive later.
     */
    private val _onsiteContactSelectedEvent = MutableSharedFlow<OnSiteContactPersonDisplayModel>()
    val onsiteContactSelectedEvent: SharedFlow<OnSiteContactPersonDisplayModel> = _onsiteContactSelectedEvent.asSharedFlow()

    /**
     * Closing from the manual-entry form returns to the list instead; only from the list does the
     * whole chooser close.
     */
    fun onClose() {
        if (isCurrentlyListVisible()) {
            viewModelScope.launch { _closeEvent.emit(Unit) }
        } else {
            currentView.postValue(OnsiteContactChooseViewType.LIST)
        }
    }

    /**
     * Launched in viewModelScope so callers need not suspend while the emit waits for collectors.
     */
    fun onApplyClicked(selectedItem: OnSiteContactPersonDisplayModel) {
        viewModelScope.launch { _onsiteContactSelectedEvent.emit(selectedItem) }
    }

    private fun onEnterManuallyClicked() {
        currentView.postValue(OnsiteContactChooseViewType.ADD_CONTACT)
    }

    /**
     * A null value, before anything has been set, also counts as the list being visible.
     */
    private fun isCurrentlyListVisible() = currentView.value != OnsiteContactChooseViewType.ADD_CONTACT
}
