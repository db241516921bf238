package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Returning an invalid ValidationResult on PO validation means that PO supplied by
 * the user is invalid in some ways
 *
 * @property type result type of validation
 */
data class ValidationResult(
    val type: ValidationResultType
)
