/*
 * Gathers startup data for one DownloadConfig: the user profile, transactions, open invoices,
 * payment methods and EAM data, each fetched only when its flag is set. The profile is fetched
 * first, then the other fetches start together as child coroutines of one coroutineScope and are
 * awaited. Any item whose flag is off stays null in the returned DownloadAppDataResult.
 */
package com.elterel.unitedrentals.urshared.app.usecase

import com.elterel.unitedrentals.urshared.data.cache.toLoadMode
import com.elterel.unitedrentals.urshared.eam.usecase.GetEamDataUseCase
import com.elterel.unitedrentals.urshared.invoices.service.InvoiceService
import com.elterel.unitedrentals.urshared.invoices.usecase.GetPaymentMethodsUseCase
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.usecase.GetUserProfileUseCase
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class DownloadAppDataUseCase(
    private val userInfoRepository: UserInfoRepository,
    private val transactionsService: TransactionsService,
    private val invoiceService: InvoiceService,
    private val getPaymentMethodsUseCase: GetPaymentMethodsUseCase,
    private val getEamDataUseCase: GetEamDataUseCase
) {
    /**
     * Returns only when every enabled fetch has finished. Because the fetches run inside
     * coroutineScope, a failure in one of them cancels the others and is rethrown from here.
     */
    suspend fun execute(config: DownloadConfig): DownloadAppDataResult {
        // The profile is loaded first; the remaining downloads then run in parallel.
        val profileDeferred =
            if (!config.downloadProfile) {
                null
            } else {
                // The profile use case receives forceRefresh converted to a load mode.
                // Transactions and invoices receive the flag itself, and the two use-case calls
                // below receive none.
                GetUserProfileUseCase(config.forceRefresh.toLoadMode(), userInfoRepository).execute()
            }
        return coroutineScope {
            val transactionsDeferred =
                if (!config.downloadEquipment) {
                    null
                } else {
                    // Transactions are gated by downloadEquipment, not by a flag of their own.
                    async {
                        transactionsService.getTransactions(config.forceRefresh)
                    }
                }
            val invoicesDeferred =
                if (!config.downloadInvoices) {
                    null
                } else {
                    async {
                        invoiceService.getOpenInvoices(config.forceRefresh)
                    }
                }
            val paymentMethodsDeferred =
                if (!config.downloadPaymentMethods) {
                    null
                } else {
                    async {
                        getPaymentMethodsUseCase.execute()
                    }
                }
            val eamDataDeferred =
                if (!config.downloadEamData) {
                    null
                } else {
                    async {
                        getEamDataUseCase.execute()
                    }
                }

            // The results are awaited in argument order, but the fetches already run at the same
            // time, so total time follows the slowest one. For example, with only downloadInvoices
            // true, just the invoice call runs and the other four fields are null.
            DownloadAppDataResult(
                profileDeferred,
                transactionsDeferred?.await(),
                invoicesDeferred?.await(),
                paymentMethodsDeferred?.await(),
                eamDataDeferred?.await()
            )
        }
    }
}
