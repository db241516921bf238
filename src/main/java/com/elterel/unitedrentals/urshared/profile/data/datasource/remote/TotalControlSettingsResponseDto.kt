/*
 * Serializable DalDto subclass that adds an optional list of setting DTOs.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.remote

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
class TotalControlSettingsResponseDto : DalDto() {
    /**
     * Stays null when the payload omits this field.
     */
    val result: List<TotalControlSettingDto>? = null
}
