/*
 * Wraps the list of accounts returned in a response's data field.
 */
package com.elterel.unitedrentals.networkmodel.account

import com.elterel.unitedrentals.networkmodel.profile.AccountResponse

data class AccountServiceResponse(val data: List<AccountResponse>)
