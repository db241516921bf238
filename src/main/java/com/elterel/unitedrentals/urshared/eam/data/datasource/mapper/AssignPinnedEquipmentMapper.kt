/*
 * Turns a response's integer status into an update status: 0 becomes success, 1 becomes failure
 * and any other code becomes unknown.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.eam.entity.UpdateStatus

class AssignPinnedEquipmentMapper {

  fun map(dto: DalDto): UpdateStatus {
    // A null status throws IllegalStateException instead of mapping to unknown.
    val statusCode = checkNotNull(dto.status)
    return mapStatus(statusCode)
  }

  private fun mapStatus(status: Int) = when (status) {
    0 -> UpdateStatus.SUCCESS
    1 -> UpdateStatus.FAILURE
    else -> UpdateStatus.UNKNOWN
  }
}
