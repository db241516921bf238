/*
 * Serializable type that adds no fields beyond those inherited from DalDto.
 */
package com.elterel.unitedrentals.urshared.feature.order.verify.data.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import kotlinx.serialization.Serializable

@Serializable
class RentalConfirmationUpdateResponseDto : DalDto()
