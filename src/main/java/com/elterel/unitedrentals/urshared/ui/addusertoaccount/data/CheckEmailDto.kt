/*
 * Serializable response model that carries an optional list of email-check results.
 */
package com.elterel.unitedrentals.urshared.ui.addusertoaccount.data

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

/**
 * A response without a result field decodes with result set to null.
 */
@Serializable
data class CheckEmailDto(
    val result: List<CheckEmailResultDto>? = null
) : DalDto()
