/*
 * Converts a pickup request response DTO into the domain PickupRequestResult by copying the
 * confirmation ID out of the DTO's nested result.
 */
package com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.mapper

import com.elterel.unitedrentals.urshared.pickuprequest.data.datasource.dto.PickupRequestResponseDto
import com.elterel.unitedrentals.urshared.pickuprequest.entitty.PickupRequestResult

class PickupRequestMapper {

    fun map(dto: PickupRequestResponseDto): PickupRequestResult =
        PickupRequestResult(
            confirmationId = dto.result.confirmationId,
        )
}
