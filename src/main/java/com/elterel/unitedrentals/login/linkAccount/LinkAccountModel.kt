/*
 * Links an account to a PIN through the link-account service and turns the outcome into view data.
 * It also validates the PIN and required fields, and clears the auth cache on logout. Failures
 * never reach subscribers as errors. Each one is reported to analytics and emitted as an Error
 * value instead.
 */
package com.elterel.unitedrentals.login.linkAccount

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.core.usecases.auth.AuthInteractor
import com.elterel.unitedrentals.data.login.LinkAccountErrorMapper
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.linkaccount.enitity.AccountPin
import com.elterel.unitedrentals.urshared.feature.linkaccount.service.LinkAccountService
import com.elterel.unitedrentals.util.extensions.toReportableErrorData

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle

open class LinkAccountModel(
    schedulersProvider: SchedulersProvider,
    private val authInteractor: AuthInteractor,
    private val errorMapper: LinkAccountErrorMapper,
    private val linkAccountTextProvider: LinkAccountTextProvider,
    private val accountInteractor: AccountInteractor,
    private val analytics: Analytics,
    private val linkAccountService: LinkAccountService,
) : Model(schedulersProvider) {

    /**
     * Emits one item, Success or Error, and then completes. The service call runs inside rxSingle
     * only when subscribed, and its threading is set by the base Model's launchOnThreads.
     */
    open fun observeLinkAccount(accountNumber: String, pinNumber: String): Observable<LinkAccountViewData> =
        rxSingle {
            // getOrThrow turns a failed result into an exception, so onErrorReturn below maps it
            // to an Error item.
            linkAccountService.linkAccount(AccountPin(pinNumber), AccountId(accountNumber)).getOrThrow()
        }
            .map { mapToLinkAccountViewData() }
            .onErrorReturn { handleError(it, accountNumber) }
            .launchOnThreads()
            .toObservable()

    /**
     * Analytics gets the message of the throwable returned by the account interactor, or an empty
     * string if it has none. The displayed error is parsed from the original error.
     */
    private fun handleError(error: Throwable, accountNumber: String): LinkAccountViewData {
        val throwable = accountInteractor.handleGlobalException(error)
        analytics.linkAccount.failed(throwable.localizedMessage ?: "", accountNumber)
        return LinkAccountViewData.Error(parseError(error))
    }

    /**
     * The mapper picks the error description, and the extension wraps it as reportable data for
     * the view.
     */
    fun parseError(error: Throwable): ReportableErrorData = errorMapper.map(error).toReportableErrorData()

    private fun mapToLinkAccountViewData(): LinkAccountViewData = LinkAccountViewData.Success

    open fun logout() {
        analytics.auth.signOut()
        authInteractor.clearCache()
    }

    /**
     * An empty string means valid. Both null and "" yield the required-field text.
     */
    open fun validateRequiredField(field: String?): String =
        if (!field.isNullOrEmpty()) ""
        else linkAccountTextProvider.getFieldRequiredText()

    /**
     * Uses the same empty-means-valid rule. A 19-character PIN returns "", while a 20-character
     * one gets the too-long text.
     */
    open fun validatePin(value: String?): String {
        val error = validateRequiredField(value)
        if (error.isNotEmpty()) return error
        // Same limit as the one shown in the "too long" message
        if (value!!.length > 19) return linkAccountTextProvider.getPinTooLongText()
        return ""
    }

    /**
     * True when the account interactor currently returns a default account.
     */
    fun hasDefaultAccount() = accountInteractor.getDefaultAccount() != null
}
