/*
 * Tracks whether the contact picker shows the contact list or the manual-entry screen, and builds
 * view data that ties the list and entry view models to this state through callbacks.
 * preparePickupContactViewData must run before any apply action, because it stores the onApply
 * callback in a lateinit field that onApplyClicked calls. The returned view data and this class
 * share one currentView event. "Enter manually" switches it to ADD_CONTACT, and a close request
 * from that screen switches it back to LIST instead of closing.
 */
package com.elterel.unitedrentals.requestservice.navigation

import androidx.compose.runtime.State
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactChooseViewType
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactViewData
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.requestservice.textproviders.RequestServiceTextProvider
import com.elterel.unitedrentals.requestservice.viewdata.SelectServiceContactViewData
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager

class SelectServiceContactNavigator(
    private val textProvider: RequestServiceTextProvider,
    private val regionConfigurationManager: RegionConfigurationManager
) {
    /**
     * Shared with the returned OnsiteContactViewData, so the UI and isCurrentlyListVisible both
     * read the screen choice from here.
     */
    private val currentView = SingleLiveEvent<OnsiteContactChooseViewType>()
    /**
     * Set on each preparePickupContactViewData call, and the latest call's callback wins; applying
     * before the first call throws UninitializedPropertyAccessException.
     */
    private lateinit var onContactSelected: (OnSiteContactPersonDisplayModel) -> Unit

    init {
        // The picker starts on the list screen.
        currentView.postValue(OnsiteContactChooseViewType.LIST)
    }

    fun preparePickupContactViewData(
        onsiteContactListViewModel: OnsiteContactListViewModel,
        onsiteContactEnterViewModel: OnsiteContactEnterViewModel,
        selectedContactPerson: State<OnSiteContactPersonWrapper>,
        onApply: (selectedContactPerson: OnSiteContactPersonDisplayModel) -> Unit,
        isOnsiteContact: Boolean
    ): SelectServiceContactViewData {
        // Must be stored before the view data is returned, since both onTemporaryContactApply and
        // onApply route through onApplyClicked to this field.
        onContactSelected = onApply
        return SelectServiceContactViewData(
            OnsiteContactViewData(
                onsiteContactListViewModel.data,
                onsiteContactListViewModel.error,
                onsiteContactListViewModel.loading,
                currentView,
                onEnterContactClicked = {
                    onsiteContactListViewModel.resetSearch()
                    onEnterManuallyClicked()
                },
                selectedItem = onsiteContactListViewModel.selectedItem,
                onItemClick = { contactToSelect -> contactToSelect?.let { onsiteContactListViewModel.onSelectItem(it) } },
                onTemporaryContactApply = { item -> onApplyClicked(item) },
                onErrorDismiss = { onsiteContactListViewModel.resetError() },
                onSearch = { text -> onsiteContactListViewModel.applySearch(text) },
                onRefresh = { onsiteContactListViewModel.loadData() },
                isListEmpty = onsiteContactListViewModel.isRawListEmpty,
                listTitle = textProvider.getSelectServiceContactTitle(isOnsiteContact),
                countryCode = regionConfigurationManager.getCurrentCountryCode()
            ),
            onsiteContactEnterViewModel.preparePickupEnterContactViewData(),
            {
                // This block runs later, when the view data invokes it. It reloads the list and
                // preselects whatever contact the State holds at that moment, not when the view
                // data was built.
                onsiteContactListViewModel.loadData()
                onsiteContactListViewModel.onSelectItem(selectedContactPerson.value.contactPerson)
            },
            onClose = {
                onClose()
            },
            onApply = { contact ->
                onApplyClicked(contact)
            },
        )
    }

    /**
     * Returns true when the list is showing, so the caller may close. From ADD_CONTACT it posts
     * LIST and returns false, so a first close only steps back to the list.
     */
    private fun onClose(): Boolean {
        if (!isCurrentlyListVisible()) {
            currentView.postValue(OnsiteContactChooseViewType.LIST)
            return false
        }
        return true
    }

    /**
     * Passes either a list selection or a manually entered temporary contact to the stored onApply
     * callback.
     */
    private fun onApplyClicked(selectedItem: OnSiteContactPersonDisplayModel) {
        onContactSelected(selectedItem)
    }

    private fun onEnterManuallyClicked() {
        currentView.postValue(OnsiteContactChooseViewType.ADD_CONTACT)
    }

    /**
     * Any value other than ADD_CONTACT counts as the list being visible, including a null value.
     */
    private fun isCurrentlyListVisible() = currentView.value != OnsiteContactChooseViewType.ADD_CONTACT
}
