package com.elterel.unitedrentals.urshared.app.usecase

import com.elterel.unitedrentals.urshared.eam.entity.EamData
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.PaymentMethodsData
import com.elterel.unitedrentals.urshared.profile.entity.UserProfile
import com.elterel.unitedrentals.urshared.transactions.usecase.AllTransactionsModel

/**
 * Every section pairs a value with its error, all defaulting to null, so a snapshot can be built
 * holding any subset of sections.
 */
data class AppDataSnapshot(
    val profile: UserProfile? = null,
    val profileError: Throwable? = null,
    val transactions: AllTransactionsModel? = null,
    val transactionsError: Throwable? = null,
    val invoices: List<Invoice>? = null,
    val invoicesError: Throwable? = null,
    val paymentMethods: PaymentMethodsData? = null,
    val paymentMethodsError: Throwable? = null,
    val eamData: EamData? = null,
    val eamDataError: Throwable? = null
)
