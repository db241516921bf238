/*
 * Serializable DalDto subclass pairing a nullable profile request with a nullable profile result,
 * so either may be absent.
 */
package com.elterel.unitedrentals.urshared.profile.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class EmployeeUserProfileResultDto(
    val request: EmployeeProfileRequestDto?,
    val result: EmployeeProfileDto?,
) : DalDto()
