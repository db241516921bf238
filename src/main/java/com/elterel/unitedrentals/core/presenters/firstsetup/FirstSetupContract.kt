/*
 * Declares the first-setup contracts: a View for the setup step, an AllSetView that lists and
 * selects accounts, and a Presenter that works with both. The presenter attaches each view through
 * its own method and receives account selections as a Model plus position; Presenter does not
 * extend BasePresenter.
 */
package com.elterel.unitedrentals.core.presenters.firstsetup

import com.elterel.unitedrentals.core.base.BaseView
import com.elterel.unitedrentals.core.base.ListItem

interface FirstSetupContract {

    /**
     * Beyond BaseView, adds keyboard, permission-result and navigation callbacks.
     */
    interface View : BaseView {
        fun hideKeyboard()
        fun showPermissionGrantedMessage()
        fun showPermissionNotGrantedMessage()
        fun navigateToLinkRentalAccount()
        fun navigateToAllSetPage()
    }

    interface AllSetView : BaseView {
        fun viewDashboard()
        fun enableViewDashboardButton()
        fun disableViewDashboardButton()
        fun getSelectedAccount(): Int
        fun setAccounts(accounts: List<ListItem>)
        fun showFullscreenProgressBar()
        fun hideFullscreenProgressBar()
        fun hideAllSetView()
        fun showAllSetView()
        fun showNoAccountsProgressBar()
        fun showNonUrEmployeeNoAccountContainer()
        fun hideNonUrEmployeeNoAccountContainer()
        fun showNonUrEmployeeAccounts()
        fun hideNonUrEmployeeAccounts()
        fun showNonUrEmployeeView()
        fun hideNonUrEmployeeView()
        fun showNonUrLinkAccountTexts()
        fun hideNonUrLinkAccountTexts()
        fun selectAccount(position: Int)
    }

    interface Model

    /**
     * Unlike BasePresenter, it takes two view types and has no view lambda helper.
     */
    interface Presenter {
        /**
         * needToReloadAccounts defaults to false, so callers that omit it pass false.
         */
        fun attachView(view: View, needToReloadAccounts: Boolean = false)
        fun attachAllSetView(view: AllSetView)
        fun handleLinkRentalAccountButtonClicked()
        fun handleViewDashboardButtonClicked()
        /**
         * Receives the chosen Model together with its position in the list.
         */
        fun handleAccountSelected(data: Model, position: Int)
        fun setViewDataBasedOnUserType()
        fun fetchAccounts()
        fun saveFirstTimeLogin()
        fun filterAccounts(query: String)
        fun onDestroy()
        fun handleDeepLink()
        fun hasDeepLinkToHandle(): Boolean
        fun callFirstSetupAccountSelectedEvent()
    }

}
