/*
 * Turns an account search response into a list of Account entities. mapSearchResult first asks
 * AccountSearchValidator whether the response carries a result list, and returns an empty list
 * when it does not. Otherwise mapResult drops incomplete entries and builds each Account from the
 * rest, putting empty strings in place of missing optional text fields.
 */
package com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.mapper

import com.elterel.unitedrentals.urshared.branches.data.remote.mapper.mapStateCode
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountResultDto
import com.elterel.unitedrentals.urshared.feature.accounts.data.datasource.dto.AccountSearchDto
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountStatus

class AccountMapper(private val validator: AccountSearchValidator) {
    fun mapSearchResult(dto: AccountSearchDto): List<Account> {
        // isValidDto only checks that result is non-null, which is what keeps the !! on the next
        // line from throwing.
        if (validator.isValidDto(dto)) {
            return mapResult(dto.result!!)
        }
        return emptyList()
    }

    /**
     * Each entry needs a non-null id, name and status; entries missing any of them are skipped.
     */
    private fun mapResult(result: List<AccountResultDto>): List<Account> =
        result.filter { it.id != null && it.name != null && it.status != null }.map { account ->
                Account(
                    AccountId(account.id!!),
                    account.name!!,
                    account.email.orEmpty(),
                    account.address1.orEmpty(),
                    account.address2.orEmpty(),
                    account.city.orEmpty(),
                    mapStateCode(account.country.orEmpty(), account.state.orEmpty()),
                    account.zip.orEmpty(),
                    account.country.orEmpty(),
                    AccountStatus.fromString(account.status!!),
                    creditCardAuthorized = mapCreditCardAuthorized(account.creditCardAuthorized)
                )
        }

    /**
     * "Y" gives true, and any other string, including "y" or "N", gives false; null stays null, so
     * a missing flag is kept apart from a refused one.
     */
    private fun mapCreditCardAuthorized(status: String?) = status?.let { it == "Y" }
}
