/*
 * Implements LoginAccountRepository without any work: createAccount ignores its input and always
 * returns Success carrying "123".
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.enterAccountInfo.EnterAccountInfoViewData

class FakeLoginAccountRepository : LoginAccountRepository {
    override fun createAccount(accountInfo: AccountInformation): EnterAccountInfoViewData {
        return EnterAccountInfoViewData.Success("123")
    }

}
