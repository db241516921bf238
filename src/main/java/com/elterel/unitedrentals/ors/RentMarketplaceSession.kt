/*
 * Keeps the state of one marketplace web view across screens: the Compose states the UI observes,
 * the account the web session belongs to, and whether the main page has loaded. Every web view
 * operation does nothing until setWebView is called. The session counts as established once
 * onRentPageFinished or markWebSessionAuthenticated runs, and both bind the current account;
 * before that, resetData does nothing. After subscribeToChangeAccount, an account change on the
 * bus clears cookies and fully resets the web view, while setProcessCompleted resets it but keeps
 * the session.
 */
package com.elterel.unitedrentals.ors

import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.fullstory.FS
import com.elterel.unitedrentals.bus.account.AccountChangeBus
import com.elterel.unitedrentals.bus.account.AccountChangeState
import com.elterel.unitedrentals.common.viewdata.ReportableErrorViewData
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.invoices.model.AccountsModel
import com.elterel.unitedrentals.ors.views.RentMarketplaceStep
import com.elterel.unitedrentals.ors.webview.RentMarketplaceWebView
import com.elterel.unitedrentals.util.WebViewCookieStore
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.launch

open class RentMarketplaceSession(
    private val accountChangeBus: AccountChangeBus,
    private val accountsModel: AccountsModel,
    private val webViewCookieStore: WebViewCookieStore,
    private val coroutineScopeProvider: CoroutineScopeProvider,
) {
    val isCartEnabledState = mutableStateOf(false)
    val cameFromEntryPointState = mutableStateOf(false)
    val initialErrorState = mutableStateOf<ReportableErrorViewData?>(null)

    var recentStep: RentMarketplaceStep = RentMarketplaceStep.LOGIN
    var wasMainPageLoaded: Boolean = false
        private set
    /**
     * Account number the web session was authenticated for; null means none, and a later switch to
     * another account makes isWebSessionAuthenticated false.
     */
    private var webSessionAuthenticatedForAccount: String? = null
    private var processJustCompleted = false

    private var disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Account bound on page finish or authentication; it stays null until then, so
     * hasAccountChanged reports no change before binding.
     */
    private var orsAccountNumber: String? = null
    private var webView: RentMarketplaceWebView? = null

    fun setWebView(webView: RentMarketplaceWebView) {
        this.webView = webView
    }

    fun clearCache() {
        webView?.clearCache(true)
    }

    fun clearWebViewHistory() {
        webView?.let {
            it.clearHistory()
            it.setCanGoBack()
        }
    }

    private fun resetWebView(fullReset: Boolean) {
        recentStep = RentMarketplaceStep.LOGIN
        webView?.let {
            // Android WebView methods must run on the main thread, hence the launch; recentStep is
            // reset right away, before this work runs.
            coroutineScopeProvider.scope.launch(coroutineScopeProvider.mainDispatcher) {
                it.reset(fullReset)
                it.stopLoading()
                it.destroyWebView()
            }
        }
    }

    fun resetWebViewToBeginning(url: String) {
        webView?.apply {
            resetProcessToBeginning()
            FS.trackWebView(this)
            loadUrl(url)
        }
    }

    fun loadEntryPoint(url: String) {
        webView?.apply {
            resetProcessToBeginning()
            loadLocalizedEntryPoint(url)
        }
    }

    fun onRentPageFinished() {
        wasMainPageLoaded = true
        isCartEnabledState.value = true
        bindCurrentAccount()
    }

    fun resetData(
        fullReset: Boolean,
        preserveSession: Boolean = false,
    ) {
        // Nothing is reset, not even the UI states, while the main page has not loaded and the
        // session is not authenticated.
        if (!hasEstablishedOrsSession()) return
        if (!preserveSession) {
            wasMainPageLoaded = false
            webSessionAuthenticatedForAccount = null
        }
        isCartEnabledState.value = false
        cameFromEntryPointState.value = false
        initialErrorState.value = null
        resetWebView(fullReset = fullReset)
    }

    fun subscribeToChangeAccount() {
        // A non-empty disposable means a subscription already exists, so repeated calls add no
        // second listener.
        if (disposable.size() != 0) return
        disposable.add(accountChangeBus.subscribe { newState ->
            if (newState is AccountChangeState.AccountChangeData) {
                // Rebinds only for an empty string; a null number stays null because isEmpty on
                // null gives null, not true.
                if (orsAccountNumber?.isEmpty() == true) bindCurrentAccount()
                // E.g. bound "100", current "200", main page loaded: cookies are cleared and the
                // web view is torn down with a full reset.
                if (hasAccountChanged() && hasEstablishedOrsSession()) {
                    webViewCookieStore.clearCookiesAndBadge()
                    resetData(fullReset = true)
                }
            }
        })
    }

    fun hasAccountChanged(): Boolean {
        return orsAccountNumber != null && orsAccountNumber != accountsModel.getCurrentAccount().accountNumber
    }

    private fun bindCurrentAccount() {
        orsAccountNumber = accountsModel.getCurrentAccount().accountNumber
    }

    fun isWebSessionAuthenticated(): Boolean {
        // E.g. authenticated for "100" while the current account is "200" gives false.
        return webSessionAuthenticatedForAccount != null &&
            webSessionAuthenticatedForAccount == accountsModel.getCurrentAccount().accountNumber
    }

    fun markWebSessionAuthenticated() {
        webSessionAuthenticatedForAccount = accountsModel.getCurrentAccount().accountNumber
        bindCurrentAccount()
    }

    fun clearWebSessionAuthenticated() {
        webSessionAuthenticatedForAccount = null
    }

    private fun hasEstablishedOrsSession(): Boolean {
        return wasMainPageLoaded || webSessionAuthenticatedForAccount != null
    }

    fun stopLoadingDataOnWebView() {
        webView?.let {
            coroutineScopeProvider.scope.launch(coroutineScopeProvider.mainDispatcher) {
                it.stopLoading()
            }
        }
    }

    fun reload() {
        resetError()
        webView?.refresh()
    }

    fun resetError() {
        initialErrorState.value = null
    }

    fun goBack() {
        webView?.goBack()
    }

    fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>) {
        webView?.evaluateJavascript(script, resultCallback)
    }

    fun checkIfShouldEnableSwipeRefresh(resultCallback: (Boolean) -> Unit) {
        // evaluateJavascript returns the result JSON-encoded, so a JS true arrives as the text
        // true; null or anything else counts as false.
        webView?.evaluateJavascript(SWIPE_REFRESH_CHECK_SCRIPT) { result ->
            resultCallback(result?.trim() == "true")
        }
    }

    fun setProcessCompleted() {
        // The flag keeps shouldShowLoader true until resetProcessCompleted, and preserveSession
        // leaves the loaded and authenticated flags untouched.
        processJustCompleted = true
        clearCache()
        resetData(fullReset = false, preserveSession = true)
    }

    fun resetProcessCompleted() {
        processJustCompleted = false
    }

    fun shouldShowLoader(): Boolean {
        return processJustCompleted
    }

    companion object {
        /**
         * Allows swipe refresh only when no dialog is open and the body lacks the lock class; any
         * script error disallows it.
         */
        private const val SWIPE_REFRESH_CHECK_SCRIPT = """
        (function() {
            try {
                var hasOpenDialog = document.querySelector('dialog[open]') !== null;
                var bodyHasLockClass = document.body.classList.contains('jsa-body-lock');
                return !(hasOpenDialog || bodyHasLockClass);
            } catch (e) {
                return false;
            }
        })();
    """
    }
}
