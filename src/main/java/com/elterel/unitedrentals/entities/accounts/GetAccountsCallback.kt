/*
 * Receives the callback-style fetchAccounts result: an account list on success or the Throwable on
 * failure.
 */
package com.elterel.unitedrentals.entities.accounts

import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

interface GetAccountsCallback {
    fun onSuccess(accounts: List<Account>)

    fun onError(error: Throwable)
}
