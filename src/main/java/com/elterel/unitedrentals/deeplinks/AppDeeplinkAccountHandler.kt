/*
 * Lets a deep link's account id match only the stored default account; when there is no default
 * account, the result is false.
 */
package com.elterel.unitedrentals.deeplinks

import com.elterel.unitedrentals.deeplinks.handler.DeeplinkAccountHandler
import com.elterel.unitedrentals.entities.accounts.AccountRepository

class AppDeeplinkAccountHandler(
    private val accountRepository: AccountRepository,
) : DeeplinkAccountHandler {

    override fun canHandleAccountId(accountId: String?): Boolean = accountRepository.getDefaultAccount()?.let { it.id?.value == accountId } ?: false
}
