/*
 * Wraps an optional equipment view and turns each screen state into a fixed set of show and hide
 * calls on it. The view is stored by attachView, and every state method sends its calls through
 * safeCallOnView, so nothing happens until a view is attached. Each method sets the visibility of
 * several parts of the screen together, so a change to one state can leave stale panels visible if
 * a matching hide call is dropped.
 */
package com.elterel.unitedrentals.equipment.presenters

import com.elterel.unitedrentals.core.presenters.orders.EquipmentContract

internal class EquipmentViewWrapper {
    /**
     * Stays null until attachView is called, and while it is null every state method below does
     * nothing.
     */
    private var view: EquipmentContract.View? = null

    fun attachView(view: EquipmentContract.View) {
        this.view = view
    }

    /**
     * Runs the block only when the given view is non-null, using the view passed in rather than
     * reading the field.
     */
    fun safeCallOnView(equipmentView: EquipmentContract.View?, block: (EquipmentContract.View) -> Unit) {
        equipmentView?.let(block)
    }

    fun showEmptyStateContainer() {
        safeCallOnView(view) { eq ->
            eq.hideEquipmentList()
            eq.showEmptyStateContainer()
            eq.hideEmptyFilterStateContainer()
            eq.hideSearchView()
            eq.hideFilterBar()
        }
    }

    fun showNoLinkedAccount() {
        safeCallOnView(view) { eq ->
            eq.showNoLinkedAccount()
            eq.hideEquipmentList()
            eq.hideEmptyFilterStateContainer()
            eq.hideSearchView()
            eq.hideFilterBar()
            eq.hideRefreshProgressBar()
            eq.hideProgressBar()
            eq.hideBlockingScreen()
        }
    }

    /**
     * Manual refresh with a visible progress bar shows only the refresh bar and keeps the list. A
     * progress bar without manual refresh clears the list for a full fetch. If progressBarVisible
     * is false, nothing happens whatever fromManualRefresh is.
     */
    fun showLoadingState(fromManualRefresh: Boolean, progressBarVisible: Boolean) {
        safeCallOnView(view) { eq ->
            when {
                fromManualRefresh && progressBarVisible -> {
                    eq.updateRefreshInformation()
                    eq.showRefreshProgressBar()
                    eq.hideProgressBar()
                }
                progressBarVisible -> {
                    eq.hideSearchView()
                    eq.hideFilterBar()
                    eq.clearEquipmentList()
                    eq.updateFetchingInformation()
                    eq.showProgressBar()
                    eq.hideRefreshProgressBar()
                }
            }
        }
    }

    fun hideEmptyStateContainer() {
        safeCallOnView(view) { equipmentView ->
            equipmentView.hideEmptyStateContainer()
        }
    }
}
