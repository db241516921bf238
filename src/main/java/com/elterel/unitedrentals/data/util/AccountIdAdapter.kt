/*
 * Moshi adapter that writes an AccountId as its bare value and wraps incoming strings back into an
 * AccountId.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId

class AccountIdAdapter {
    @ToJson
    fun toJson(accountId: AccountId) = accountId.value

    @FromJson
    fun fromJson(value: String) = AccountId(value)
}
