/*
 * Declares payment operations, all returning RxJava Observables. They work out which payment
 * methods are available, create an ACH payment method, pay invoices, check pay permission and
 * fetch surcharges. pay and getSurcharges wrap their value in kotlin.Result, so a failure can
 * arrive as an emitted item instead of an Observable error. handleGlobalException turns any
 * Throwable into UrException for the other calls.
 */
package com.elterel.unitedrentals.core.usecases.invoice.payment

import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.invoices.PaymentMethodsRulesResult
import com.elterel.unitedrentals.entities.invoices.payment.ach.CreateAchResult
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodTypesStatus
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.SurchargeParams
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation

import io.reactivex.rxjava3.core.Observable

import kotlin.Result

interface PaymentInteractor {
    
    /**
     * Takes both the invoices and the payment methods already in the system, so the rules result
     * depends on the two together, not on the invoices alone.
     */
    fun getAvailablePaymentMethodsForInvoices(invoices: Array<Invoice>, paymentMethodsInSystem: List<PaymentMethod>): Observable<PaymentMethodsRulesResult>
    fun getAvailablePaymentMethods(): Observable<PaymentMethodTypesStatus>
    
    /**
     * This overload takes a PaymentMethodTypesStatus.Error as input, but it returns the same
     * Observable type as the one with no arguments.
     */
    fun getAvailablePaymentMethods(error: PaymentMethodTypesStatus.Error): Observable<PaymentMethodTypesStatus>

    /**
     * Creates a new ACH payment method.
     */
    fun createAchPaymentMethod(data: CreateAchParams): Observable<CreateAchResult>
    
    /**
     * Makes a payment of the given invoices with the given payment method.
     */
    fun pay(payment: PaymentMethod, vararg invoices: Invoice): Observable<Result<PaymentConfirmation>>
    
    /**
     * Checks if the user has permission to pay
     */
    fun getPaymentPermission(): Observable<UserPermissionCheckerResult>

    /**
     * Like pay, wraps its Surcharge in kotlin.Result, so callers must check each emitted item for
     * failure, not only the Observable's error channel.
     */
    fun getSurcharges(surchargeParams: SurchargeParams): Observable<Result<Surcharge>>

    fun handleGlobalException(error: Throwable): UrException
    
}
