/*
 * Builds the sorted account list for the selection screen. It looks up the default account and
 * fetches all accounts from the cache or the network, depending on the load mode. It then marks
 * the entry whose id matches the default and sorts the list with that entry first.
 */
package com.elterel.unitedrentals.urshared.ui.selectAccount

import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.cache.toBoolean
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.ui.base.view.provider.ViewDataProvider

class AccountViewDataProvider(
    private val accountsService: AccountsService
) : ViewDataProvider<AccountViewDataProvider.Params, List<AccountViewData>> {

    override suspend fun provide(params: Params): List<AccountViewData> {
        // A failed default lookup becomes null, so no entry is marked; a failed account fetch is
        // rethrown by getOrThrow.
        val defaultAccount = accountsService.getDefaultAccount().getOrNull()
        return accountsService.getAccounts(params.loadMode.toBoolean()).map { accounts ->
            accounts.map {
                toViewData(it, defaultAccount?.id == it.id)
            }.sortedWith(AccountViewData.COMPARATOR)
        }.getOrThrow()
    }

    private fun toViewData(account: Account, isCurrentAccount: Boolean): AccountViewData {
        return AccountViewData(
            account.id,
            account.name,
            "${account.city}, ${account.state}"
        ).apply {
            isSelected = isCurrentAccount
        }
    }

    data class Params(val loadMode: LoadMode)
}
