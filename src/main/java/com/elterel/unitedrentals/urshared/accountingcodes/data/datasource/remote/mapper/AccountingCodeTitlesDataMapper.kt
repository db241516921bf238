/*
 * Maps a remote titles response into AccountingCodeTitle entities and throws UrException with
 * NO_DATA when the result, an element or a field is null. It also throws when no title in the list
 * is complete and of a known type. Unlike the allocations mapper, it throws UrException directly
 * from inside the mapping lambda, with no catch and rewrap.
 */
package com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.accountingcodes.data.datasource.remote.dto.codetiles.AccountingCodeTitlesDto
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeTitle
import com.elterel.unitedrentals.urshared.accountingcodes.entity.AccountingCodeType
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException

internal class AccountingCodeTitlesDataMapper {

    fun map(dto: AccountingCodeTitlesDto): List<AccountingCodeTitle> {
        // A null element fails at the id check, because the safe call makes titleDto?.id null and
        // the elvis operator throws.
        val titles = dto.result?.map { titleDto ->
            AccountingCodeTitle(
                id = titleDto?.id ?: throw UrException(
                    ErrorType.NO_DATA,
                    IllegalStateException("id was null value")
                ),
                title = titleDto.title ?: throw UrException(
                    ErrorType.NO_DATA,
                    IllegalStateException("title was null value")
                ),
                codeType = AccountingCodeTypeMapper.map(
                    titleDto.codeType ?: throw UrException(
                        ErrorType.NO_DATA,
                        IllegalStateException("codeType was null value")
                    )
                )
            )
        } ?: throw UrException(ErrorType.NO_DATA, IllegalStateException("result was null value"))
        // This rejects only a list in which every title is unusable, and an empty list always ends
        // up here. Lists with at least one good title are returned as they are, including their
        // unusable entries.
        if (areFieldsNotAvailable(titles)) {
            throw UrException(
                ErrorType.NO_DATA,
                IllegalStateException("All accounting codes are not available")
            )
        }
        return titles
    }

    // True when no title has all of its fields filled in.
    private fun areFieldsNotAvailable(titles: List<AccountingCodeTitle>): Boolean {
        // A title is unusable if its id or title is an empty string, or if its code type mapped to
        // UNKNOWN.
        return titles.all {
            it.id.isEmpty() || it.title.isEmpty() || it.codeType == AccountingCodeType.UNKNOWN
        }
    }
}
