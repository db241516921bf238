/*
 * Builds the result of an equipment status update from the request echoed in the response plus the
 * response's integer status. Every field is required, and any null one throws
 * IllegalStateException from checkNotNull, so a partial response never produces a result.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentStatusUpdateDto
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus
import com.elterel.unitedrentals.urshared.eam.entity.UpdatedPinnedEquipment

class UpdatedPinnedEquipmentMapper {

  fun map(dto: EquipmentStatusUpdateDto): UpdatedPinnedEquipment {
    val request = checkNotNull(dto.request)
    val accountId = checkNotNull(request.accountId)
    val equipmentId = checkNotNull(request.equipmentId)
    val contractId = checkNotNull(request.contractId)
    val status = checkNotNull(dto.status)
    val simId = checkNotNull(request.simId)
    val eamDevice = checkNotNull(request.eamDevice)
    val eamVendor = checkNotNull(request.eamVendor)

    return UpdatedPinnedEquipment(
      accountId = accountId,
      equipmentId = equipmentId,
      contractId = contractId,
      simId = simId,
      eamDevice = eamDevice,
      eamVendor = eamVendor,
      status = mapStatus(status),
    )
  }

  /**
   * 0 maps to success, 1 to failure and any other code to unknown, as in the assign pinned
   * equipment mapper.
   */
  private fun mapStatus(status: Int) = when (status) {
    0 -> UpdateStatus.SUCCESS
    1 -> UpdateStatus.FAILURE
    else -> UpdateStatus.UNKNOWN
  }
}
