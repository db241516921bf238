/*
 * Loads on-site contacts from the model and turns each one into a list item tied to the user's
 * profile. It keeps a sorted, unfiltered copy of the list, which every search filters before
 * posting to the screen's data. Each emission from the subscription in loadData passes through
 * handleLoadedData and then filterAndPost. The selection, the search query and the phone flag
 * persist between emissions, so changes to the selection or the flag appear only after the next
 * emission. Failures go through the error handler and become error view data or a one-shot
 * no-account event.
 */
package com.elterel.unitedrentals.equipment.onsitecontact.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import com.elterel.unitedrentals.base.DataObservableViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent
import com.elterel.unitedrentals.base.error.ErrorHandler
import com.elterel.unitedrentals.common.errors.ErrorTextProvider
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.toOnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.onsitecontact.models.OnsiteContactListModel
import com.elterel.unitedrentals.equipment.onsitecontact.viewdata.OnsiteContactListItem
import io.reactivex.rxjava3.core.Observable

class OnsiteContactListViewModel(
    private val model: OnsiteContactListModel,
    private val errorHandler: ErrorHandler,
    private val textProvider: ErrorTextProvider,
    private val profileInteractor: ProfileInteractor
) : DataObservableViewModel<List<OnsiteContactListItem>, ReportableErrorViewData>() {

    /**
     * Holds the sorted, unfiltered result of the last emission and stays null until the first one;
     * searches always filter from this copy, never from already filtered data.
     */
    private var rawList: List<OnsiteContactListItem>? = null
    val selectedItem: MutableState<OnSiteContactPersonDisplayModel?> = mutableStateOf(null)
    val noAccountErrorEvent = SingleLiveEvent<Unit>()
    private var searchQuery = ""
    val isRawListEmpty = MutableLiveData(false)
    /**
     * Read only inside handleLoadedData, so it must be set before data arrives to affect the list.
     */
    private var allowEmptyPhone = true

    override fun observeModel(): Observable<List<OnsiteContactListItem>> {
        return model.contacts.map { list ->
            list.map { OnsiteContactListItem.getListItem(it.toOnSiteContactPersonDisplayModel(), profileInteractor.getUserProfile()) }
        }
    }

    override fun loadData() {
        // Clears the query first; if an earlier list exists, it is reposted unfiltered right away,
        // before new data arrives.
        resetSearch()
        _error.postValue(null)
        _isLoading.postValue(true)

        addDisposable(
            observeModel().subscribe(
                { dataList ->
                    _isLoading.postValue(false)
                    handleLoadedData(dataList)
                    // Reapplies the current query, so a search typed before or during loading
                    // still filters the new list.
                    filterAndPost()
                },
                { exception ->
                    _isLoading.postValue(false)
                    handleError(exception)
                }
            )
        )
    }

    private fun handleLoadedData(list: List<OnsiteContactListItem>) {
        val userProfile = profileInteractor.getUserProfile()
        var newList = list
        // The selected contact is appended before the phone filter, so a selection with an empty
        // phone is dropped again when empty phones aren't allowed.
        if (shouldIncludeSelectedItemInList(newList)) {
            newList = newList + OnsiteContactListItem.getListItem(selectedItem.value!!, userProfile)
        }
        if (!allowEmptyPhone) {
            newList = newList.filter { it.contactPerson.phone.isNotEmpty() }
        }

        // Non-employees see their current contact first
        newList = if (userProfile?.isEmployee == false) {
            newList.sortedWith(
                compareByDescending<OnsiteContactListItem> { it.isCurrent }
                    .thenBy { it.contactPerson.firstName }
            )
        } else {
            // Employees and a missing profile both land here, because null == false is false; for
            // example, Bob and Ann sort to Ann, Bob.
            newList.sortedBy { it.contactPerson.firstName }
        }
        rawList = newList
        isRawListEmpty.postValue(newList.isEmpty())
    }

    // The selected contact is added only when the loaded list doesn't already contain it
    private fun shouldIncludeSelectedItemInList(list: List<OnsiteContactListItem>): Boolean {
        val selectedItem = selectedItem.value
        return when {
            selectedItem == null -> false
            selectedItem.isEmpty() -> false
            // An empty list can't contain the selection, so a non-empty selection is always added.
            list.isEmpty() -> true
            else -> list.firstOrNull { it.contactPerson.guid == selectedItem.guid } == null
        }
    }

    override fun handleError(error: Throwable): ReportableErrorViewData {
        errorHandler.handle(
            error = error,
            outOfNetworkErrorCallback = { message ->
                _error.postValue(ReportableErrorViewData(message, isReportable = true))
            },
            defaultErrorCallback = { _ ->
                _error.postValue(ReportableErrorViewData(textProvider.somethingWentWrongText, isReportable = true))
            },
            noAccountErrorCallback = {
                noAccountErrorEvent.postValue(Unit)
            },
            errorMessageCallback = { message ->
                _error.postValue(ReportableErrorViewData(message, isReportable = false))
            }
        )
        // This value is only returned; the screen receives its error through the callbacks above.
        return ReportableErrorViewData(error.localizedMessage ?: "")
    }

    fun onSelectItem(item: OnSiteContactPersonDisplayModel?) {
        // Doesn't rebuild the list; the selection is merged in on the next emission.
        selectedItem.value = item
    }

    fun resetError() {
        _error.postValue(null)
    }

    private fun filterAndPost() {
        // Before the first emission there is nothing to post, so searches made then only store the
        // query.
        if (rawList == null) return
        _data.postValue(rawList!!.filterByQuery(searchQuery))
    }

    fun applySearch(query: String) {
        searchQuery = query
        filterAndPost()
    }

    fun resetSearch() {
        applySearch("")
    }

    fun setAllowEmptyPhone(value: Boolean) {
        allowEmptyPhone = value
    }

}
