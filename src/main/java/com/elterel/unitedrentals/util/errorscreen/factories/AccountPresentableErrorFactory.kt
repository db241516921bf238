/*
 * Maps account errors to user-facing messages for the error screen: only NoAccountError gets a
 * URPresentableError built from a string resource.
 */
package com.elterel.unitedrentals.util.errorscreen.factories

import android.content.Context

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.errors.URPresentableError
import com.elterel.unitedrentals.entities.accounts.AccountError

class AccountPresentableErrorFactory(context: Context) :
        PresentableErrorFactory<AccountError>(context) {
    override fun createPresentableError(throwable: AccountError): URPresentableError? {
        return when (throwable) {
            is AccountError.NoAccountError -> {
                URPresentableError(context.resources.getString(R.string.no_account_message))
            }
            else -> {
                // Null tells the caller that this account error has no presentable form.
                null
            }
        }
    }
}
