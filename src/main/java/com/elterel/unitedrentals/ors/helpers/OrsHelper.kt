/*
 * Tracks one rental marketplace web view session and the account it was loaded for. When the rent
 * page finishes, onRentPageFinished marks the page loaded, enables the cart and records the
 * current account number. The account change subscription then compares that number with the
 * current account and, after a load, clears cookies and tears the session down through resetData.
 * Calls that act on the web view do nothing until setWebView has supplied one, and reset and stop
 * work is launched on the provider's main dispatcher.
 */
package com.elterel.unitedrentals.ors.helpers

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.fullstory.FS
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.core.util.CookieStorageHelper
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.invoices.helpers.AccountsHelper
import com.elterel.unitedrentals.ors.views.RentMarketplaceStep
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView

import io.reactivex.rxjava3.disposables.CompositeDisposable

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

open class OrsHelper(
    private val accountChangeBus: AccountChangeBus,
    private val accountsHelper: AccountsHelper,
    private val cookieStorageHelper: CookieStorageHelper,
    private val coroutineScopeProvider: CoroutineScopeProvider,
) {
    /**
     * Set only by onRentPageFinished and cleared only by resetData, so it gates both resetData and
     * the cookie clearing on account change.
     */
    var wasMainPageLoaded = false
        private set

    /**
     * Stays null until the rent page first finishes, so isAccountValid is false before any load.
     */
    private var orsAccountNumber: String? = null

    private var webView: RentMarketplaceWebView? = null

    private val scope: CoroutineScope = coroutineScopeProvider.scope

    private var disposable = CompositeDisposable()

    val isCartEnabledState: MutableState<Boolean> = mutableStateOf(false)

    val initialErrorState: MutableState<ReportableErrorViewData?> = mutableStateOf<ReportableErrorViewData?>(null)

    var recentStep = RentMarketplaceStep.LOGIN

    fun setWebView(webView: RentMarketplaceWebView) {
        this.webView = webView
    }

    fun clearCache() {
        webView?.clearCache(true)
    }

    private fun resetWebView() {
        recentStep = RentMarketplaceStep.LOGIN
        // The teardown is launched rather than run inline, so resetWebView and resetData return
        // before the view is reset, stopped and destroyed.
        webView?.let { currentWebView ->
            scope.launch(coroutineScopeProvider.mainDispatcher) {
                currentWebView.reset()
                currentWebView.stopLoading()
                currentWebView.destroyWebView()
            }
        }
    }

    fun resetWebViewToBeginning() {
        webView?.let { currentWebView ->
            val url = currentWebView.resetProcessToBeginning()
            FS.trackWebView(currentWebView)
            currentWebView.loadUrl(url)
        }
    }

    fun onRentPageFinished() {
        wasMainPageLoaded = true
        isCartEnabledState.value = true
        bindCurrentAccount()
    }

    fun resetData() {
        // Repeated calls before the next page load do nothing, so state and the web view are torn
        // down at most once per load.
        if (!wasMainPageLoaded) return

        wasMainPageLoaded = false
        isCartEnabledState.value = false
        initialErrorState.value = null
        resetWebView()
    }

    fun subscribeToChangeAccount() {
        // Subscribes once: a second call finds one subscription in the composite and returns, so
        // events are not handled twice.
        if (disposable.size() != 0) return
        disposable.add(
            accountChangeBus.subscribe { changeState ->
                if (changeState is AccountChangeState.AccountChangeData) {
                    // Rebinds only when the recorded number is an empty string; a null number,
                    // meaning no page has loaded yet, is left as is.
                    if (orsAccountNumber?.isEmpty() == true) {
                        bindCurrentAccount()
                    }
                    // An account switch after load, for example from one account number to
                    // another, fails the check, so cookies are cleared before the session is
                    // reset.
                    if (!isAccountValid() && wasMainPageLoaded) {
                        cookieStorageHelper.clearCookies()
                        resetData()
                    }
                }
            },
        )
    }

    /**
     * Checks that the account bound when the rent page finished loading is the current account.
     */
    fun isAccountValid() =
        orsAccountNumber == accountsHelper.currentAccount.accountNumber && orsAccountNumber != null

    private fun bindCurrentAccount() {
        orsAccountNumber = accountsHelper.currentAccount.accountNumber
    }

    fun stopLoadingDataOnWebView() {
        webView?.let { currentWebView ->
            scope.launch(coroutineScopeProvider.mainDispatcher) {
                currentWebView.stopLoading()
            }
        }
    }

    /**
     * The error is cleared first, so an error state shown before the retry is gone while the page
     * refreshes.
     */
    fun reload() {
        resetError()
        webView?.refresh()
    }

    fun resetError() {
        initialErrorState.value = null
    }
}
