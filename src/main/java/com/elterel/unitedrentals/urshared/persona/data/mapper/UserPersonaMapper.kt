/*
 * Converts a UserPersonaDto into the domain UserPersona by copying its id and persona values
 * across unchanged.
 */
package com.elterel.unitedrentals.urshared.persona.data.mapper

import com.elterel.unitedrentals.urshared.persona.data.dto.UserPersonaDto
import com.elterel.unitedrentals.urshared.persona.entity.UserPersona

class UserPersonaMapper {
    fun toDomain(dto: UserPersonaDto): UserPersona =
        UserPersona(
            id = dto.id,
            persona = dto.persona,
        )
}
