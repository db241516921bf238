/*
 * Declares invoice analytics in three groups: list actions and user permissions, details, and the
 * payment flow. Most calls are plain events; the permission setters record user properties
 * instead.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.ach.AchPaymentType

interface InvoicesAnalytics {

    /**
     * Invoices list
     */
    fun setUserViewPermission(hasPermission: Boolean)
    fun setUserPayPermission(hasPermission: Boolean)
    fun shareInvoice()
    /**
     * The flag picks between the open-list and closed-list events rather than being sent as a
     * value.
     */
    fun filtersOpened(isOpenInvoices: Boolean)
    fun sortingOpened(isOpenInvoices: Boolean)

    /**
     * Invoice Details
     */
    fun detailsLoaded(status: InvoiceStatus)
    fun payStarted()

    /**
     * Make a Payment
     */
    fun achAddPaymentStarted()
    fun achAddPaymentFailed(errorMessage: String)
    fun achAddPaymentCancelled()
    fun achAddPaymentSuccess(achPaymentType: AchPaymentType)
    fun paymentSubmitted()
    /**
     * The implementation converts the count, balance and flag to strings; the method and age are
     * passed through as given.
     */
    fun paymentSuccess(
        numberOfInvoices: Int,
        invoicesBalance: Double,
        isCreditMemo: Boolean,
        paymentMethod: String,
        age: String,
    )

    fun paymentFailed(errorMessage: String)
}
