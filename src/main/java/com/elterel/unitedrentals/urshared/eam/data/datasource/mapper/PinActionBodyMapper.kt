/*
 * Builds the request body that assigns or removes equipment for one pin code. The vendor goes
 * through the vendor provider once. That same value is then written on the body and on each
 * equipment entry, so every entry shares it whatever vendor it held before.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.PinEquipmentAssignmentBodyDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.PinEquipmentAssignmentDto
import com.elterel.unitedrentals.urshared.eam.entity.AssignOrRemoveAction
import com.elterel.unitedrentals.urshared.eam.entity.PinAction
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider

class PinActionBodyMapper(private val vendorProvider: VendorProvider) {
  fun map(action: PinAction): PinEquipmentAssignmentBodyDto {
    val overriddenVendor = vendorProvider.overrideVendorOrReceived(action.eamVendor)

    return with(action) {
      // Entries keep the order of the action's equipment list, and an empty list gives an empty
      // body list.
      val pinEquipmentAssignmentDtoList = equipmentList.map { pinnedEquipment -> pinnedEquipment.mapOneEquipment(overriddenVendor) }
      PinEquipmentAssignmentBodyDto(pinCode = pinCode, accountId = accountId, eamVendor = overriddenVendor, equipmentList = pinEquipmentAssignmentDtoList)
    }
  }

  private fun AssignOrRemoveAction.mapOneEquipment(eamVendor: String?) = with(this) {
    PinEquipmentAssignmentDto(
      mode = mode,
      equipmentId = equipmentId,
      contractId = contractId,
      eamDevice = eamDevice,
      simId = simId,
      eamVendor = eamVendor,
    )
  }
}
