/*
 * Builds a create-pin request body from editable pin metadata. The vendor comes from the vendor
 * provider's request vendor, not from the input, and equipment access is always sent as an empty
 * string.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.CreatePinRequestDto
import com.elterel.unitedrentals.urshared.eam.entity.UpdatablePinMetadata
import com.elterel.unitedrentals.urshared.eam.provider.VendorProvider

class PinRequestBodyMapper(private val vendorProvider: VendorProvider) {

  fun mapFromPinMetadata(updatablePinMetadata: UpdatablePinMetadata): CreatePinRequestDto = mapFromNewPinWithKey(updatablePinMetadata)

  private fun mapFromNewPinWithKey(updatablePinMetadata: UpdatablePinMetadata) =
    CreatePinRequestDto().apply {
      accountId = updatablePinMetadata.accountId
      // Any vendor the metadata might carry is not used here.
      eamVendor = vendorProvider.requestVendor()
      keyId = updatablePinMetadata.keyId
      pinCode = updatablePinMetadata.pinCode
      status = updatablePinMetadata.status.code
      note = updatablePinMetadata.note
      operatorGroupName = updatablePinMetadata.operatorGroupName
      email = updatablePinMetadata.email
      cellPhone = updatablePinMetadata.cellPhone
      eqpAccess = ""
    }
}
