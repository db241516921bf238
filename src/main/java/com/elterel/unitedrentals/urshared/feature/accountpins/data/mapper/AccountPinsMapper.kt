/*
 * Converts an account pins response into domain records, copying four fields from each result
 * entry, and returns an empty list unless the response status is zero.
 */
package com.elterel.unitedrentals.urshared.feature.accountpins.data.mapper

import com.elterel.unitedrentals.urshared.feature.accountpins.data.dto.AccountPinsDto
import com.elterel.unitedrentals.urshared.feature.accountpins.enitity.AccountPinRecord

class AccountPinsMapper {
    fun map(dto: AccountPinsDto): List<AccountPinRecord> {
        // Only status zero reads the results, and a null result list still gives an empty list
        // rather than null.
        if (dto.status == 0) {
            return dto.result?.map {
                AccountPinRecord(
                    it.accountId,
                    it.pinNum,
                    it.lastUsed,
                    it.invalidAttempts
                )
            }.orEmpty()
        }
        return emptyList()
    }
}
