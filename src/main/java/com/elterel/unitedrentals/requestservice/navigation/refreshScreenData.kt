/*
 * Rebuilds the request service screen data from the current transaction id and the given view
 * models and navigators, and writes it into a Compose state so that readers of that state
 * recompose.
 */
package com.elterel.unitedrentals.requestservice.navigation

import androidx.compose.runtime.MutableState
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactEnterViewModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewmodels.OnsiteContactListViewModel
import com.elterel.unitedrentals.requestservice.viewdata.RequestServiceScreenData
import com.elterel.unitedrentals.requestservice.viewmodels.IssueSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.PhotoSelectorViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep1ViewModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceStep2ViewModel

/**
 * Declared suspend, so it runs only from a coroutine or another suspend function. Both navigator
 * parameters share the type SelectServiceContactNavigator, so swapping the requester and onsite
 * navigators still compiles.
 */
suspend fun refreshScreenData(
    requestServiceScreenDataState: MutableState<RequestServiceScreenData>,
    transactionId: MutableState<String>,
    createRequestServiceStep1ViewModel: RequestServiceStep1ViewModel,
    createRequestServiceStep2ViewModel: RequestServiceStep2ViewModel,
    detailsViewModel: RequestServiceDetailsViewModel,
    issueSelectorViewModel: IssueSelectorViewModel,
    photoSelectorViewModel: PhotoSelectorViewModel,
    contactSelectorViewModel: OnsiteContactListViewModel,
    enterContactViewModel: OnsiteContactEnterViewModel,
    requesterContactSelectionNavigator: SelectServiceContactNavigator,
    onsiteContactSelectionNavigator: SelectServiceContactNavigator
) {
    // The transaction id is read once here, so a later change to that state needs another call.
    // Passing null for serviceRequestData means this refresh brings no service request of its own.
    // The previous screen data is replaced as a whole, not merged.
    requestServiceScreenDataState.value = createScreenData(
        transactionId = transactionId.value,
        serviceRequestData = null,
        createRequestServiceStep1ViewModel = createRequestServiceStep1ViewModel,
        createRequestServiceStep2ViewModel = createRequestServiceStep2ViewModel,
        detailsViewModel = detailsViewModel,
        issueSelectorViewModel = issueSelectorViewModel,
        photoSelectorViewModel = photoSelectorViewModel,
        contactSelectorViewModel = contactSelectorViewModel,
        enterContactViewModel = enterContactViewModel,
        requesterContactSelectionNavigator = requesterContactSelectionNavigator,
        onsiteContactSelectionNavigator = onsiteContactSelectionNavigator
    )
}
