package com.elterel.unitedrentals.equipment.detail.contract.po

import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoError
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.EditPoErrorType

/**
 * False for any throwable other than an EditPoError of type PO_INVALID_FORMAT.
 */
fun Throwable.isEditPoInvalidFormatError() =
    this is EditPoError && type == EditPoErrorType.PO_INVALID_FORMAT
