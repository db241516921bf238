/*
 * Implements invoice analytics by sending events with string-only parameter maps to the analytics
 * engine, and by setting two user properties for permissions. Boolean list flags choose between
 * paired event names, typed inputs are turned into strings first, and payment results carry either
 * a reason or a summary of the paid invoices.
 */
package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.mapToAnalyticsEventValue
import com.elterel.unitedrentals.urshared.invoices.entity.ach.AchPaymentType

class InvoicesAnalyticsImpl(
    val analyticsEngine: AnalyticsEngine,
) : InvoicesAnalytics {

    override fun achAddPaymentStarted() = analyticsEngine.logEvent(AnalyticsEvent.ACH_PAYMENT_ADD_START.eventName)

    /**
     * The error message is sent as given under the reason key, the same key that paymentFailed
     * uses.
     */
    override fun achAddPaymentFailed(errorMessage: String) {
        analyticsEngine.logEvent(
            AnalyticsEvent.ACH_PAYMENT_ADD_FAILED.eventName,
            mutableMapOf(AnalyticsEventParameter.REASON.parameter to errorMessage),
        )
    }

    override fun achAddPaymentCancelled() = analyticsEngine.logEvent(AnalyticsEvent.ACH_PAYMENT_ADD_CANCELED.eventName)

    /**
     * Only the type name of the payment type is logged, not the object itself.
     */
    override fun achAddPaymentSuccess(achPaymentType: AchPaymentType) = analyticsEngine.logEvent(
        AnalyticsEvent.ACH_PAYMENT_ADD_SUCCESS.eventName,
        mutableMapOf(
            AnalyticsEventParameter.TYPE.parameter to achPaymentType.typeName,
        ),
    )

    /**
     * The logged status value comes from mapToAnalyticsEventValue rather than from the status
     * object directly.
     */
    override fun detailsLoaded(status: InvoiceStatus) {
        analyticsEngine.logEvent(
            AnalyticsEvent.INVOICE_DETAIL_LOADED.eventName,
            mutableMapOf(AnalyticsEventParameter.STATUS.parameter to status.mapToAnalyticsEventValue()),
        )
    }

    /**
     * True logs the open-list filter event and false logs the closed-list one; the flag itself is
     * not sent.
     */
    override fun filtersOpened(isOpenInvoices: Boolean) {
        if (isOpenInvoices) {
            analyticsEngine.logEvent(AnalyticsEvent.INVOICE_LIST_OPEN_FILTER.eventName)
        } else {
            analyticsEngine.logEvent(AnalyticsEvent.INVOICE_LIST_CLOSE_FILTER.eventName)
        }
    }

    /**
     * This uses the same split as filtersOpened, applied to the sort events.
     */
    override fun sortingOpened(isOpenInvoices: Boolean) {
        if (isOpenInvoices) {
            analyticsEngine.logEvent(AnalyticsEvent.INVOICE_LIST_OPEN_SORT.eventName)
        } else {
            analyticsEngine.logEvent(AnalyticsEvent.INVOICE_LIST_CLOSE_SORT.eventName)
        }
    }

    override fun payStarted() = analyticsEngine.logEvent(AnalyticsEvent.INVOICE_PAY_STARTED.eventName)

    override fun paymentSubmitted() = analyticsEngine.logEvent(AnalyticsEvent.INVOICE_PAYMENT_SUBMITTED.eventName)

    override fun paymentSuccess(
        numberOfInvoices: Int,
        invoicesBalance: Double,
        isCreditMemo: Boolean,
        paymentMethod: String,
        age: String,
    ) {
        // Values are turned into strings with toString. For example, 3 invoices, a balance of
        // 1250.5 and a credit memo give "3", "1250.5" and "true".
        analyticsEngine.logEvent(
            AnalyticsEvent.PAYMENT_SUCCESS.eventName,
            mutableMapOf(
                AnalyticsEventParameter.NUMBER_OF_INVOICES.parameter to numberOfInvoices.toString(),
                AnalyticsEventParameter.BALANCE.parameter to invoicesBalance.toString(),
                AnalyticsEventParameter.CREDIT_MEMO.parameter to isCreditMemo.toString(),
                AnalyticsEventParameter.PAYMENT_METHOD.parameter to paymentMethod,
                AnalyticsEventParameter.AGE.parameter to age,
            ),
        )
    }

    override fun paymentFailed(errorMessage: String) = analyticsEngine.logEvent(
        AnalyticsEvent.PAYMENT_FAILED.eventName,
        mutableMapOf(AnalyticsEventParameter.REASON.parameter to errorMessage),
    )

    override fun shareInvoice() = analyticsEngine.logEvent(AnalyticsEvent.INVOICE_SHARE.eventName)

    /**
     * This is stored as a user property, not an event, with the Boolean written as "true" or
     * "false".
     */
    override fun setUserPayPermission(hasPermission: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.PAY_PERMISSION.propertyName,
            hasPermission.toString(),
        )
    }

    /**
     * Mirrors setUserPayPermission under the view permission property name.
     */
    override fun setUserViewPermission(hasPermission: Boolean) {
        analyticsEngine.setUserProperty(
            UserProperty.VIEW_PERMISSION.propertyName,
            hasPermission.toString(),
        )
    }
}
