/*
 * Defines the two sides of an equipment orders screen: View is a passive set of commands, mostly
 * paired show/hide and navigate calls, while Presenter takes user actions, lifecycle callbacks,
 * filter changes and deep-link settings. The Presenter gets its View through its own attachView
 * rather than a generic base interface. Some operations, such as createEquipmentView and
 * handleArguments, are declared on both sides.
 */
package com.elterel.unitedrentals.core.presenters.orders

import android.os.Bundle
import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.core.presenters.accounts.AccountSelectorContract

interface EquipmentContract {

    interface View : BaseView {
        fun closeRentalDetail()
        fun handleMarketplaceButtonClicked()
        fun onAccountChanged()
        fun updateRefreshInformation()
        fun updateFetchingInformation()
        fun setAccountName(name: String)
        fun setAccountNumber(number: String)
        fun setOrders(list: List<ListItem>)
        fun showEmptyStateContainer()
        fun hideEmptyStateContainer()
        fun showEmptyFilterStateContainer()
        fun hideEmptyFilterStateContainer()
        fun clearQuerySearchInput()
        fun clearSearchFocus()
        fun hideKeyboard()
        fun showSearchView()
        fun hideSearchView()
        fun showNoLinkedAccount()
        fun hideNoLinkedAccount()
        fun navigateToAccountSelector()
        fun clearEquipmentList()
        fun showBlockingScreen()
        fun hideBlockingScreen()
        fun showEquipmentList()
        fun hideEquipmentList()
        fun showFilterBar()
        fun hideFilterBar()
        fun showRefreshProgressBar()
        fun hideRefreshProgressBar()
        fun showSwipeProgressBar()
        fun hideSwipeProgressBar()
        /**
         * The link flow receives the caller's AccountSelectorContract.Model, passed as
         * sourceScreen.
         */
        fun navigateToLinkAccount(sourceScreen: AccountSelectorContract.Model)
        fun showNotValidLinkMessage(subTitle: String)
        fun startFilterBarAnimation()
        fun navigateToAccountSearch()
        fun handleArguments(bundle: Bundle)
        fun searchCatalogFromBrowser(url: String)
        /**
         * useExistingTabView defaults to false, so callers passing only data get that value;
         * overriding implementations inherit this default and may not declare their own.
         */
        fun showRentalDetail(data: ListItem, useExistingTabView: Boolean = false)
        fun onReservationItemClicked(data: ListItem)
        fun setSearchBarText(querySearch: String)
        fun hideQuickAction()
        fun showQuickActionsScreen(model: RentalDetailContract.Model)
        fun navigateToStatusSelector()
        fun navigateToPurchaseOrderSelector()
        fun navigateToRentalNameSelector()
        fun navigateToContractIdSelector()
        fun navigateToJobsiteSelector()
        fun navigateToOrderedBySelector()
        fun createEquipmentView()
        /**
         * Unlike its sibling commands, this returns a Boolean that callers can act on.
         */
        fun showRentalDetailLoading(): Boolean

    }

    /**
     * Does not extend BasePresenter, unlike SchedulePickupContract.Presenter, so attachView here
     * is the only declared way a View reaches this Presenter.
     */
    interface Presenter {

        fun attachView(view: View)
        fun checkFilters()
        fun onResume()
        fun unlockScreen()
        fun checkRefreshState()
        fun hasLinkedAccount(): Boolean
        fun handleDisplayOrderClicked(data: ListItem)
        fun subscribeToChangeAccount()
        fun handleGetRentingButtonClicked()
        fun handleLinkAccountButtonClicked()
        fun handleSwitchAccountButtonClicked()
        fun subscribeToLoadingEquipment()
        fun resetEquipmentFilters()
        fun clearAll()
        fun handleEquipNameFilterButtonClicked()
        fun handleStatusFilterButtonClicked()
        fun handlePurchaseOrderFilterButtonClicked()
        fun handleContractIdFilterButtonClicked()
        fun handleJobsiteFilterButtonClicked()
        fun handleOrderByFilterButtonClicked()
        /**
         * Each pair maps one FilterCategory to its selected string values; clearing is split
         * across clearFilterCategories and handleClearFilterCategoriesButtonClicked.
         */
        fun updateFilterCategories(filters: List<Pair<FilterCategory, List<String>>>)
        fun clearFilterCategories()
        fun handleClearFilterCategoriesButtonClicked()
        fun refreshOrdersAndApplySearchQuery(query: String)
        /**
         * Deep-link input arrives through two separate setters: a Boolean flag and a rental id
         * string.
         */
        fun setOpenDetailsFromDeepLink(value: Boolean)
        fun setOpenEquipmentIdFromDeepLink(rentalId: String)
        fun updateRentals()
        fun handleServiceRequestFilterButtonClicked()
        fun handleReservationItemClicked(data: ListItem)
        fun profileForceRefresh()
        fun handleQuickActionsButtonClicked(data: ListItem)
        fun createEquipmentView()
        fun searchRental(inputString: String)
        fun handleArguments(arguments: Bundle)
        fun onDestroy()
        fun updateAccountData()
        fun setProgressBarVisible(isVisible: Boolean)
        /**
         * This and hasLinkedAccount are the only Presenter members that return a value, both
         * Boolean.
         */
        fun isServiceRequestEnabled(): Boolean
    }
}
