/*
 * Turns validation failures into a thrown EditPoError, and returns normally when there are none.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.EXPIRED
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.INVALID_FORMAT
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.ValidationResultType.PO_IS_TOO_LONG

class ValidationResultHandler {

    @Throws(EditPoError::class)
    fun handleValidationResult(validationResult: List<ValidationResult>) {
        // Checks are ordered by priority: too long beats invalid format, which beats expired. For
        // [EXPIRED, PO_IS_TOO_LONG] this throws PO_TOO_LONG. Every result type is covered, so any
        // non-empty list throws.
        when {
            validationResult.isValid() -> return
            validationResult.any { it.type == PO_IS_TOO_LONG } ->
                throw EditPoError(EditPoErrorType.PO_TOO_LONG)
            validationResult.any { it.type == INVALID_FORMAT } ->
                throw EditPoError(EditPoErrorType.PO_INVALID_FORMAT)
            validationResult.any { it.type == EXPIRED } ->
                throw EditPoError(EditPoErrorType.PO_EXPIRED)
        }
    }
}
