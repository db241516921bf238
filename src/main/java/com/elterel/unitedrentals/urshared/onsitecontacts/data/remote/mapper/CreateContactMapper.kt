package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactResponseDto
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.CreateContactResultDto
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactResult
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.transactions.entity.Address

/**
 * Maps [CreateContactResponseDto] (API response) to [CreateContactResult] (domain).
 */
class CreateContactMapper(
    private val phoneFormatter: SharedPhoneFormatter
) {

    /**
     * Throws IllegalStateException through error() when result is null, empty or holds only nulls,
     * so callers must be ready for that.
     */
    fun toDomain(dto: CreateContactResponseDto, countryCode: String?): CreateContactResult {
        // Entries after the first non-null one are ignored; for example, [null, A, B] maps A.
        val firstResult = dto.result?.filterNotNull()?.firstOrNull()
            ?: error("No contact result returned")
        // existingUserFound becomes false when the response omits it.
        return CreateContactResult(
            contactGuid = firstResult.guid,
            existingUserFound = dto.existingUserFound ?: false,
            contact = resultDtoToOnsiteContact(firstResult, countryCode)
        )
    }

    /**
     * Raw phone and mobile values become an empty string when null, while the original nullable
     * value is what the formatter receives.
     */
    private fun resultDtoToOnsiteContact(
        dto: CreateContactResultDto,
        countryCode: String?
    ): OnsiteContact {
        // Unlike the duplicate mapper, this always builds an Address, even when every field is
        // blank.
        val address = Address(
            address1 = dto.address1,
            address2 = dto.address2,
            city = dto.city,
            state = dto.state,
            zip = dto.zip,
            country = dto.country
        )
        // The contact name comes from the entry's fullName, and OnsiteContactId wraps the same
        // guid that is also exposed as contactGuid.
        return OnsiteContact(
            id = OnsiteContactId(dto.guid),
            status = dto.status,
            name = dto.fullName,
            title = dto.title,
            description = dto.description,
            accountId = dto.accountId,
            accountName = dto.accountName,
            firstName = dto.firstName,
            lastName = dto.lastName,
            address = address,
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
