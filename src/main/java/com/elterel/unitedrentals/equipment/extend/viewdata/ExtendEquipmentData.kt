/*
 * Models the three outcomes an equipment-extension screen can receive: a loaded contract, a
 * submitted extension's confirmation, or a failure that carries both the exception and data for
 * reporting it.
 */
package com.elterel.unitedrentals.equipment.extend.viewdata

import com.elterel.unitedrentals.entities.contracts.ContractEntity
import com.elterel.unitedrentals.entities.contracts.ExtendConfirmation
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.login.ReportableErrorData

sealed class ExtendEquipmentData {
    data class Success(val contract: ContractEntity) : ExtendEquipmentData()
    data class SuccessSubmit(val confirmation: ExtendConfirmation) : ExtendEquipmentData()
    data class Error(val urException: UrException, val reportableErrorData: ReportableErrorData) :
        ExtendEquipmentData()
}
