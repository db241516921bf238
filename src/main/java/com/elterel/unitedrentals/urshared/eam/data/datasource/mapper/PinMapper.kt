/*
 * Maps pin list responses and echoed pin requests into Pin entities. map reads a list response.
 * The two request-based methods rebuild a Pin from what was sent, filling fields a request doesn't
 * carry with empty strings and an empty equipment list. Status strings from either source go
 * through the same status lookup.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.PinResultDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.PinsDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.UpsertPinRequestDto
import com.elterel.unitedrentals.urshared.eam.entity.Pin
import com.elterel.unitedrentals.urshared.eam.entity.PinStatus

class PinMapper {

  /**
   * Only status 0 yields pins, and then a null results list throws NullPointerException. Any other
   * status, null included, gives an empty list.
   */
  fun map(dto: PinsDto): List<Pin> {
    return when (dto.status) {
      0 -> mapResult(dto.results!!)
      else -> emptyList()
    }
  }

  /**
   * Results with a duplicate pin code keep only the first, so two results with code 1234 give one
   * Pin. A null vendor or key id becomes empty, and other fields pass through as the response
   * holds them.
   */
  private fun mapResult(result: List<PinResultDto>): List<Pin> =
    result.distinctBy { it.pinCode }
      .map { dto ->
        Pin(
          accountId = dto.accountId,
          accountName = dto.accountName,
          vendor = getOrEmpty(dto.vendor),
          keyId = getOrEmpty(dto.keyId),
          pinCode = dto.pinCode,
          status = mapStatus(dto.status),
          note = dto.note,
          operatorGroupName = dto.operatorGroupName,
          email = dto.email,
          cellPhone = dto.cellPhone,
          pinSent = dto.pinSent,
          lastMaintainedBy = dto.lastMaintainedBy,
          lastMaintainedDate = dto.lastMaintainedDate,
          lastMaintainedTime = dto.lastMaintainedTime,
          createdBy = dto.createdBy,
          createdDate = dto.createdDate,
          createdTime = dto.createdTime,
          equipmentIds = dto.equipmentIds,
        )
      }

  fun mapUpdatedPinRequestDtoToPin(request: UpsertPinRequestDto): Pin {
    return mapCreatePinRequestDtoToPin(request, null, null)
  }

  /**
   * A non-null pinCode or keyId argument wins over the request's value. The update path passes
   * null for both, so it keeps the request's own values.
   */
  fun mapCreatePinRequestDtoToPin(request: UpsertPinRequestDto, pinCode: String?, keyId: String?): Pin {
    return Pin(
      accountId = getOrEmpty(request.accountId),
      accountName = "",
      vendor = getOrEmpty(request.eamVendor),
      keyId = keyId ?: getOrEmpty(request.keyId),
      pinCode = pinCode ?: getOrEmpty(request.pinCode),
      status = mapStatus(request.status),
      note = getOrEmpty(request.note),
      operatorGroupName = getOrEmpty(request.operatorGroupName),
      email = getOrEmpty(request.email),
      cellPhone = getOrEmpty(request.cellPhone),
      pinSent = "",
      lastMaintainedBy = "",
      lastMaintainedDate = "",
      lastMaintainedTime = "",
      createdBy = "",
      createdDate = "",
      createdTime = "",
      equipmentIds = listOf(),
    )
  }

  private fun getOrEmpty(value: String?) =
    value ?: EMPTY_VALUE

  /**
   * Any status other than the active code, null included, maps to disabled.
   */
  private fun mapStatus(status: String?): PinStatus {
    return when (status) {
      PinStatus.ACTIVE.code -> PinStatus.ACTIVE
      PinStatus.DISABLED.code -> PinStatus.DISABLED
      else -> PinStatus.DISABLED
    }
  }

  companion object {
    private const val EMPTY_VALUE = ""
  }
}
