package com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper

import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactResponseDto

/**
 * Maps DTO objects from the Add User To Account response to
 * necessary entity data
 */
class AddUserMapper {

    /**
     * Only the first non-null result is used. If the result is null or empty, or its guid is null,
     * this throws, so it never returns null.
     */
    fun map(dto: CreateContactResponseDto): String? {
        return dto.result?.filterNotNull()?.firstOrNull()?.guid
            ?: throw IllegalStateException("No contact result returned")
    }
}
