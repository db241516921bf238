/*
 * Holds the outcome of each download category as an optional Result and folds partial updates into
 * one accumulated value through merge, so each category keeps its most recently reported outcome.
 */
package com.elterel.unitedrentals.urshared.app.usecase

import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.PaymentMethodsData
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel

/**
 * Accumulated result of all downloads.
 * Null fields = no result present.
 * Non-null fields = completed (success or failure).
 */
data class DownloadAppDataResult(
    val profile: Result<UserProfile>? = null,
    val transactions: Result<AllTransactionsModel>? = null,
    val invoices: Result<List<Invoice>>? = null,
    val paymentMethods: Result<PaymentMethodsData>? = null,
    val eamData: Result<EamData>? = null
) {
    /**
     * Non-null fields of other win field by field, and a null in other keeps this value, so a
     * failure from other replaces an earlier success. Example: this has a profile and other only
     * has invoices, so the result holds both.
     */
    fun merge(other: DownloadAppDataResult): DownloadAppDataResult =
        DownloadAppDataResult(
            profile = other.profile ?: profile,
            transactions = other.transactions ?: transactions,
            invoices = other.invoices ?: invoices,
            paymentMethods = other.paymentMethods ?: paymentMethods,
            eamData = other.eamData ?: eamData
        )
}
