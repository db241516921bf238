/*
 * Moshi adapter storing AccountStatus as a JSON boolean: ACTIVE becomes true, any other status
 * false, and false reads back as INACTIVE.
 */
package com.elterel.unitedrentals.data.util

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus

class AccountStatusAdapter {
    @ToJson
    fun toJson(value: AccountStatus): Boolean = value == AccountStatus.ACTIVE

    @FromJson
    fun fromJson(value: Boolean): AccountStatus = if (value) AccountStatus.ACTIVE else AccountStatus.INACTIVE
}
