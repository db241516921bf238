/*
 * Copies a new pin's fields one for one into a create-pin request body. The status is sent as its
 * code, and the vendor is taken as the pin holds it, with no provider override.
 */
package com.elterel.unitedrentals.urshared.eam.data.datasource.mapper

import com.elterel.unitedrentals.urshared.eam.data.datasource.dto.pin.CreatePinRequestDto
import com.elterel.unitedrentals.urshared.eam.entity.NewPin

class NewPinRequestBodyMapper {

  fun mapFromNewPin(pin: NewPin): CreatePinRequestDto = mapFromPinWithKey(pin)

  private fun mapFromPinWithKey(pin: NewPin) =
    CreatePinRequestDto().apply {
      accountId = pin.accountId
      eamVendor = pin.vendor
      keyId = pin.keyId
      pinCode = pin.pinCode
      status = pin.status.code
      note = pin.note
      operatorGroupName = pin.operatorGroupName
      email = pin.email
      cellPhone = pin.cellPhone
      eqpAccess = pin.eqpAccess
    }
}
