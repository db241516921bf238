/*
 * Serializable persona record whose defaults let it decode when either field is absent.
 */
package com.elterel.unitedrentals.urshared.persona.data.dto

import kotlinx.serialization.Serializable

@Serializable
data class UserPersonaDto(
    val id: String = "",
    val persona: String = ""
)
