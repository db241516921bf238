/*
 * Parses an equipment response into pinned equipment entries. Any entry that can't be built is
 * dropped, and the rest keep their original order. Each entry is built by the create extension,
 * which requires every field except the vendor to be non-null.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentDto
import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.equipment.EquipmentResultDto
import com.elterel.unitedrentals.urshared.eam.entity.PinnedEquipment

class PinnedEquipmentMapper {
  fun map(dto: EquipmentDto): List<PinnedEquipment> {
    val equipments: MutableList<PinnedEquipment> = mutableListOf()

    // A null result list gives an empty list, not an error.
    dto.result?.let { eamEquipmentsResults ->
      for (eamEquipmentsResult in eamEquipmentsResults) {
        // checkNotNull throws IllegalStateException for a missing field, and the catch skips only
        // that entry, so one bad record doesn't discard the others.
        try {
          equipments.add(
            eamEquipmentsResult.create(),
          )
        } catch (e: Exception) {
          // Finish off the rest of parsing EQPs
        }
      }
    }
    return equipments
  }

  private fun EquipmentResultDto.create(): PinnedEquipment {
    val accountId = checkNotNull(accountId)
    val accountName = checkNotNull(accountName)
    val equipmentId = checkNotNull(equipmentId)
    val equipmentDescription = checkNotNull(equipmentDescription)
    val catalogClass = checkNotNull(catalogClass)
    val orderedByFirstName = checkNotNull(orderedByFirstName)
    val orderedByLastName = checkNotNull(orderedByLastName)
    val contractId = checkNotNull(contractId)
    val branchId = checkNotNull(branchId)
    val jobsiteId = checkNotNull(jobsiteId)
    val jobsiteName = checkNotNull(jobsiteName)
    val simId = checkNotNull(simId)
    val eamDevice = checkNotNull(eamDevice)
    // The vendor is the one optional field: null, empty or blank falls back to TRK, so "  "
    // becomes TRK.
    val eamVendor = if (this.eamVendor.isNullOrBlank().not()) this.eamVendor!! else "TRK"
    val eamState = checkNotNull(eamState)
    val pinSent = checkNotNull(pinSent)
    val pinCodes = checkNotNull(pinCodes)
    val imagePath = checkNotNull(imagePath)

    return PinnedEquipment(
      accountId = accountId,
      accountName = accountName,
      equipmentId = equipmentId,
      equipmentDescription = equipmentDescription,
      catalogClass = catalogClass,
      orderedByFirstName = orderedByFirstName,
      orderedByLastName = orderedByLastName,
      contractId = contractId,
      branchId = branchId,
      jobsiteId = jobsiteId,
      jobsiteName = jobsiteName,
      simId = simId,
      eamDevice = eamDevice,
      eamVendor = eamVendor,
      eamState = eamState,
      pinSent = pinSent,
      imagePath = imagePath,
      pinCodes = pinCodes,
    )
  }
}
