/*
 * Builds the equipment status update request body from an activation action by copying its fields
 * one for one. Only the vendor passes through the vendor provider, which may replace the vendor
 * the action carries.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentStatusUpdateRequestDto
import com.elterel.unitedrentals.urshared.eam.entity.ActivateAction
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider

class ActivationActionBodyMapper(private val vendorProvider: VendorProvider) {

  fun map(params: ActivateAction): EquipmentStatusUpdateRequestDto {
    return with(params) {
      EquipmentStatusUpdateRequestDto(
        accountId = accountId,
        mode = mode,
        equipmentId = equipmentId,
        contractId = contractId,
        simId = simId,
        eamDevice = eamDevice,
        eamVendor = vendorProvider.overrideVendorOrReceived(eamVendor),
      )
    }
  }
}
