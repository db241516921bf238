/*
 * Builds an update-pin result from the request echoed in the response. A null request throws
 * NullPointerException, and the pin keeps the request's own pin code and key id.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.UpdatePinDto
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult

class UpdatePinResultMapper(private val pinMapper: PinMapper) {

  fun mapUpdatedPin(dto: UpdatePinDto): UpsertPinResult {
    val pin = pinMapper.mapUpdatedPinRequestDtoToPin(dto.request!!)
    return UpsertPinResult(pin)
  }
}
