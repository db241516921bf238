package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * DTO
 * The root object for Onsite Contacts
 *
 * @property recordCount number of records
 * @property result uses a custom deserializer
 */
@Serializable
data class OnsiteContactsDto(
    val recordCount: Int?,
    @Serializable(with = OnsiteContactResultDeserializer::class)
    val result: List<OnsiteContactResultDto>?
) : DalDto()
