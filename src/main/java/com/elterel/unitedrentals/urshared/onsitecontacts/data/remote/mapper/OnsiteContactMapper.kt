package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.OnsiteContactResultDto
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.OnsiteContactsDto
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.transactions.entity.Address

class OnsiteContactMapper(
    private val phoneFormatter: SharedPhoneFormatter
) {
    fun toDomainList(
        dto: OnsiteContactsDto,
        countryCode: String?
    ): List<OnsiteContact> {
        // filterIsInstance drops nulls and any element of another type, and a null result list
        // gives an empty list.
        return dto.result?.filterIsInstance<OnsiteContactResultDto>()?.map {
            toDomain(it, countryCode)
        } ?: emptyList()
    }

    private fun toDomain(
        dto: OnsiteContactResultDto,
        countryCode: String?
    ): OnsiteContact {
        val contactId = dto.guid
        // Address.create takes positional arguments in the order address1, address2, city, state,
        // zip, country, so reordering them would silently swap fields. Raw phone and mobile values
        // become an empty string when null.
        return OnsiteContact(
            id = OnsiteContactId(dto.guid),
            status = dto.status,
            name = dto.name,
            title = dto.title,
            description = dto.description,
            accountId = dto.accountId,
            accountName = dto.accountName,
            firstName = dto.firstName,
            lastName = dto.lastName,
            address = Address.create(
                dto.address1,
                dto.address2,
                dto.city,
                dto.state,
                dto.zip,
                dto.country
            ),
            email = dto.email,
            web = dto.web,
            phone = PhoneNumber(
                raw = dto.phone ?: "",
                formatted = phoneFormatter.formatPhone(dto.phone, countryCode)
            ),
            mobile = PhoneNumber(
                raw = dto.mobile ?: "",
                formatted = phoneFormatter.formatPhone(dto.mobile, countryCode)
            )
        )
    }
}
