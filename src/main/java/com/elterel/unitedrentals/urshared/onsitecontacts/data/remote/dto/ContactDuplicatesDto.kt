/*
 * Holds a serialized duplicate-contact lookup response, with a nullable record count and a result
 * list decoded through ContactDuplicateResultDeserializer.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class ContactDuplicatesDto(
    val recordCount: Int?,
    @Serializable(with = ContactDuplicateResultDeserializer::class)
    val result: List<ContactDuplicateDto>?
) : DalDto()
