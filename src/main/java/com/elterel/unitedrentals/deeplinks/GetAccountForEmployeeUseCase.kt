/*
 * Resolves an account ID to a single Account by running the account search on the IO dispatcher
 * and taking the first entry of a Success result. An empty ID, a null search result, a non-Success
 * result and any thrown error all give null; errors are only logged.
 */
package com.elterel.unitedrentals.deeplinks

import com.elterel.unitedrentals.accounts.models.AccountSearchModel
import com.elterel.unitedrentals.data.DispatcherProvider
import com.elterel.unitedrentals.data.util.debugPrintln
import com.elterel.unitedrentals.invoices.viewdata.AccountsViewData
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

import kotlinx.coroutines.withContext

class GetAccountForEmployeeUseCase (
    private val accountSearchModel: AccountSearchModel,
    private val dispatcherProvider: DispatcherProvider
) {

    /**
     * Returns null straight away for an empty ID, without switching dispatcher or searching.
     */
    suspend fun getAccount(accountId: String): Account? {
        try {
            if (accountId.isNotEmpty()) {
                return withContext(dispatcherProvider.io) {
                    val account = accountSearchModel.searchAccount(accountId).getOrNull()
                    account?.let { getFirstIfSuccess(account) }
                }
            }
        } catch (e: Throwable) {
            debugPrintln("Error: $e")
        }
        return null
    }

    private fun getFirstIfSuccess(accountsViewData: AccountsViewData): Account? {
        if (accountsViewData is AccountsViewData.Success) {
            // A Success with an empty list also yields null.
            return accountsViewData.list.firstOrNull()
        }
        return null
    }

}
