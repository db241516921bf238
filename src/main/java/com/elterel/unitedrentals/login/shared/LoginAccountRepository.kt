/*
 * Declares one operation that turns AccountInformation into EnterAccountInfoViewData for account
 * creation.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewData

interface LoginAccountRepository {
    fun createAccount(accountInfo: AccountInformation): EnterAccountInfoViewData
}
