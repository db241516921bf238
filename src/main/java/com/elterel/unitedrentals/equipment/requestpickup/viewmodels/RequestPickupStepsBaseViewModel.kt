/*
 * A shared base for the pickup step pages that holds the leniency lists, the selected item, the
 * current page name and one subscription bag, which is cleared when the view model is cleared.
 */
package com.elterel.unitedrentals.equipment.requestpickup.viewmodels

import com.elterel.unitedrentals.base.DataBindingObservableViewModel
import com.elterel.unitedrentals.ratecalendar.RateCalendarListItem
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class RequestPickupStepsBaseViewModel : DataBindingObservableViewModel(), PageViewModel {

    private var currentPage = ""
    override val disposable = CompositeDisposable()

    internal var allLeniency: List<RateCalendarListItem> = listOf()
    internal var selectedLeniency: RateCalendarListItem? = null
    internal var sliderLeniency: List<RateCalendarListItem>? = null

    /**
     * Matches on leniencyDay. For example, slider days [1, 3, 5] with 3 selected give 1. A null
     * slider or no match gives -1.
     */
    internal fun getSelectedLeniencyPosition() = sliderLeniency?.indexOfFirst { it.leniencyDay == selectedLeniency?.leniencyDay } ?: -1

    fun setCurrentPageName(value: String) {
        currentPage = value
    }

    /**
     * This is true only after setCurrentPageName receives this page's pageName.
     */
    fun amICurrentPage() = pageName == currentPage

    override fun onCleared() {
        disposable.clear()
        super.onCleared()
    }
}
