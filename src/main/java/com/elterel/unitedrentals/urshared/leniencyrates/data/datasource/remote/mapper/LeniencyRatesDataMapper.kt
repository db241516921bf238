/*
 * Unwraps the result of a leniency rates response into LeniencyRatesData, or throws when the
 * response has no result.
 */
package com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.mapper

import com.elterel.unitedrentals.urshared.leniencyrates.data.datasource.remote.dto.leniencyrates.LeniencyRatesDto
import com.elterel.unitedrentals.urshared.leniencyrates.entity.LeniencyRatesData

class LeniencyRatesDataMapper {

    fun map(dto: LeniencyRatesDto): LeniencyRatesData {
        // A null result throws IllegalStateException instead of producing an empty entity, so
        // callers must be ready for that exception.
        return dto.result?.let {
            LeniencyRatesData(
                result = it,
            )
        } ?: throw IllegalStateException("Result was null value")
    }
}
