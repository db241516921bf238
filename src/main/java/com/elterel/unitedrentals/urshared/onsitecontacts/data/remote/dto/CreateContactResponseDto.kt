/*
 * Holds a serialized create-contact response, with a result list decoded through
 * CreateContactResultDeserializer.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.data.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * existingUserFound defaults to null, so a payload without that key still decodes.
 */
@Serializable
data class CreateContactResponseDto(
    @Serializable(with = CreateContactResultDeserializer::class)
    val result: List<CreateContactResultDto>?,
    val existingUserFound: Boolean? = null,
) : DalDto()
