/*
 * Models a kotlinx-serializable response whose nullable result carries a code string and whose
 * nullable request carries an email, as a DalDto subtype.
 */
package com.elterel.unitedrentals.urshared.feature.registration.datasource.remote.dto.apiResponse

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
data class EmailCheckDto(
    val result: Result?,
    val request: Request?
) : DalDto() {
    @Serializable
    data class Result(
        val code: String?
    )

    @Serializable
    data class Request(
        val email: String?
    )
}
