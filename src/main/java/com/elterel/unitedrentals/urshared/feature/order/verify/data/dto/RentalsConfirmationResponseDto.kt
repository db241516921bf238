/*
 * Serializable response that extends DalDto and carries a nullable list of rental confirmation
 * results.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
class RentalsConfirmationResponseDto(
    val result: List<RentalConfirmationsResultDto>?,
) : DalDto()
