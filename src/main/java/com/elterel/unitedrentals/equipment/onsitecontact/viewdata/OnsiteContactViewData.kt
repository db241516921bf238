/*
 * Bundles what the onsite-contact chooser reads and calls: LiveData for the contact list, errors,
 * loading and emptiness, a separate event holder for the current view, and callbacks for clicks,
 * search, refresh and error dismissal.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewdata

import androidx.compose.runtime.MutableState
import androidx.lifecycle.LiveData
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel

/**
 * The selection is a Compose MutableState rather than LiveData, so the UI reads and writes it
 * directly; onItemClick takes a nullable model, so null is a valid argument.
 */
data class OnsiteContactViewData(
    val data: LiveData<List<OnsiteContactListItem>>,
    val error: LiveData<ReportableErrorViewData>,
    val isLoading: LiveData<Boolean>,
    val currentView: SingleLiveEvent<OnsiteContactChooseViewType>,
    val onEnterContactClicked: () -> Unit,
    val selectedItem: MutableState<OnSiteContactPersonDisplayModel?>,
    val onItemClick: (OnSiteContactPersonDisplayModel?) -> Unit,
    val onTemporaryContactApply: (item: OnSiteContactPersonDisplayModel) -> Unit,
    val onErrorDismiss: () -> Unit,
    val onSearch: (query: String) -> Unit,
    val onRefresh: () -> Unit,
    val isListEmpty: LiveData<Boolean>,
    val listTitle: String,
    val countryCode: String
)
