/*
 * Serializable login response that extends DalDto and carries a nullable Result; the class and
 * property are open so subclasses can override result.
 */
package com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
open class LoginResponseDto(
    open val result: Result?,
) : DalDto()
