/*
 * Turns a check-email response into FoundUserInfo objects, one per result entry. Missing text
 * fields become empty strings, account ids come from the keys of each entry's account map, and a
 * null result gives an empty list.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.mapper

import com.elterel.unitedrentals.urshared.ui.addusertoaccount.data.CheckEmailDto
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.entity.FoundUserInfo

/**
 * Maps DTO objects from the Check Email response to
 * necessary entity data
 */
class CheckEmailMapper {

    fun map(dto: CheckEmailDto): List<FoundUserInfo> {
        return dto.result?.map {
            // The phone fields cross over: the DTO's altPhone becomes phone and its phone becomes
            // officePhone.
            FoundUserInfo(
                guid = it.guid ?: "",
                email = it.email ?: "",
                firstName = it.firstName ?: "",
                lastName = it.lastName ?: "",
                phone = it.altPhone ?: "",
                officePhone = it.phone ?: "",
                accounts = it.accountInfo?.keys?.toList() ?: emptyList()
            )
        }.orEmpty()
    }
}
