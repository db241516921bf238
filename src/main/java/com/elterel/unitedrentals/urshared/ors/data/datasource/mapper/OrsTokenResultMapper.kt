/*
 * Converts an ORS token response DTO into an OrsResult.Token, accepting it only when status is 0
 * and a result object is present, and otherwise throwing an UrException tagged NO_DATA.
 */
package com.elterel.unitedrentals.urshared.ors.data.datasource.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.ors.data.datasource.dto.OrsDtoResult
import com.elterel.unitedrentals.urshared.ors.entity.OrsResult

class OrsTokenResultMapper {

    fun map(dto: OrsDtoResult): OrsResult.Token {
        return if (dto.status == 0 && dto.result != null) {
            OrsResult.Token(
                value = dto.result.token
            )
        } else {
            // This also happens when a result is present but status is non-zero, so callers get no
            // token in either case.
            throw UrException(ErrorType.NO_DATA, IllegalStateException("No ORS authentication token"))
        }
    }
}
