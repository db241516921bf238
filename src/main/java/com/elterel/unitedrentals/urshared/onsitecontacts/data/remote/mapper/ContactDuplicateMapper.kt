package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.mapper

import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto.ContactDuplicateDto
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.ContactDuplicate
import com.elterel.unitedrentals.urshared.transactions.entity.Address

/**
 * Maps [ContactDuplicateDto] (API response) to [ContactDuplicate] (domain).
 */
class ContactDuplicateMapper(
    private val phoneFormatter: SharedPhoneFormatter
) {

    /**
     * Reasons and isLinkedToAccount are not set here, so results keep the entity defaults of an
     * empty reason set and true.
     */
    fun toDomain(dto: ContactDuplicateDto, countryCode: String?): ContactDuplicate {
        // The address is dropped only when both address1 and city are blank; for example, address1
        // "" with city "Austin" still yields an Address.
        val address = if (dto.address1.isBlank() && dto.city.isBlank()) {
            null
        } else {
            // Country comes from the caller's countryCode rather than the DTO, falling back to
            // "US" when it is null.
            Address(
                address1 = dto.address1,
                address2 = dto.address2,
                city = dto.city,
                state = dto.state,
                zip = dto.zipCode,
                country = countryCode ?: "US"
            )
        }

        return ContactDuplicate(
            guid = dto.guid,
            firstName = dto.firstName,
            lastName = dto.lastName,
            address = address,
            email = dto.email,
            phone = PhoneNumber(
                raw = dto.phone ?: "",
                formatted = phoneFormatter.formatPhone(dto.phone, countryCode)
            ),
            mobile = PhoneNumber(
                raw = dto.mobile ?: "",
                formatted = phoneFormatter.formatPhone(dto.mobile, countryCode)
            ),
            fax = dto.fax
        )
    }

    /**
     * A null list yields an empty list and null entries are skipped, so the output can be shorter
     * than the input.
     */
    fun toDomainList(dtos: List<ContactDuplicateDto?>?, countryCode: String?): List<ContactDuplicate> =
        dtos?.filterNotNull()?.map { toDomain(it, countryCode) } ?: emptyList()
}
