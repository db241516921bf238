/*
 * Checks account search DTOs with check and checkNotNull; any exception they raise is printed and
 * turned into a false result instead of being thrown.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper

import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountResultDto
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountSearchDto

class AccountSearchValidator {
    fun isValidDto(dto: AccountSearchDto) = try {
        checkNotNull(dto.result)
        true
    }catch (e: Exception) {
        e.printStackTrace()
        false
    }

    fun isValidAccount(account: AccountResultDto): Boolean = try {
        checkNotNull(account.id)
        // The checks run in order and stop at the first failure, so an entry with an empty id
        // fails with "No id value" before its name or status is checked.
        check(account.id!!.isNotEmpty()) { "No id value" }
        checkNotNull(account.name)
        check(account.name!!.isNotEmpty()) { "No name value" }
        checkNotNull(account.status)
        check(account.status!!.isNotEmpty()) { "No status value" }

        true
    }catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
