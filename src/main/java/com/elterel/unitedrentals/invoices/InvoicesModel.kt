/*
 * Answers what the invoices screen asks about the user and its invoices: profile and permission
 * checks, the payment gate, and lookups by InvoiceId through InvoiceService. Lookup failures
 * become null or an empty list instead of being passed on. A logout flag is held in memory for
 * callers to set and read.
 */
package com.elterel.unitedrentals.invoices

import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.core.usecases.accounts.AccountInteractor
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService

open class InvoicesModel(
    schedulersProvider: SchedulersProvider,
    private val profileInteractor: ProfileInteractor,
    private val invoiceService: InvoiceService,
    private val userPermissionChecker: UserPermissionChecker,
    private val accountInteractor: AccountInteractor,
) : Model(schedulersProvider) {
    /**
     * Starts false and changes only through setWasLogoutDone.
     */
    private var wasLogout: Boolean = false

    fun isUserUrEmployee(): Boolean {
        return profileInteractor.getUserProfile()?.isEmployee ?: false
    }

    suspend fun hasInvoicesViewPrivilege(): Boolean {
        return userPermissionChecker.getViewInvoicesPermissionResult()
    }

    /**
     * Payment is blocked when there is no profile, the profile is an employee, there is no default
     * account, or PaymentService reports payments unavailable in that account's country. A missing
     * profile or account blocks payment.
     */
    fun isPaymentBlocked(): Boolean {
        val userProfile = profileInteractor.getUserProfile()
        val defaultAccount = accountInteractor.getDefaultAccount()

        return userProfile == null ||
            userProfile.isEmployee ||
            defaultAccount == null ||
            PaymentService.isPaymentAvailableInCountry(defaultAccount.country)
                .not()
    }

    fun handleGlobalException(error: Throwable): UrException? {
        return profileInteractor.handleGlobalException(error)
    }

    fun wasLogoutDone(): Boolean {
        return wasLogout
    }

    fun setWasLogoutDone(value: Boolean) {
        wasLogout = value
    }

    /**
     * A failed lookup yields null, the same as a missing invoice.
     */
    suspend fun getOpenInvoiceById(invoiceId: InvoiceId): Invoice? {
        return invoiceService.getOpenInvoicesById(invoiceId).getOrNull()
    }

    suspend fun getClosedInvoiceById(invoiceId: InvoiceId): Invoice? {
        return invoiceService.getClosedInvoicesById(invoiceId).getOrNull()
    }

    /**
     * Both a failure and a null result become an empty list.
     */
    suspend fun getOpenInvoicesOnTheSameContract(invoiceId: InvoiceId): List<Invoice> {
        return invoiceService.getOpenInvoicesOnTheSameContract(invoiceId).getOrNull().orEmpty()
    }
}
