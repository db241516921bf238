/*
 * Builds a pin creation result from the request echoed in the response. The pin code and key id
 * come from the response's result part, and the pin mapper prefers them over the request's own
 * values.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.CreatePinDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.UpsertPinRequestDto
import com.elterel.unitedrentals.urshared.eam.entity.UpsertPinResult

class CreatePinResultMapper(private val pinMapper: PinMapper) {

  fun mapCreatePinDto(dto: CreatePinDto): UpsertPinResult {
    // Both the request and the result must be present, or a NullPointerException is thrown.
    val requestDto: UpsertPinRequestDto = dto.request!!
    val requestResultDto = dto.result!!
    val pin = pinMapper.mapCreatePinRequestDtoToPin(requestDto, requestResultDto.pinCode, dto.result!!.keyId)
    return UpsertPinResult(pin)
  }
}
