/*
 * Callback that receives either the account status counts or a failure.
 */
package com.elterel.unitedrentals.entities.accounts

interface GetAccountMetaCallback {
    fun onSuccess(accountStatusCounts: AccountStatusCounts)
    fun onError(error: Throwable)
}
