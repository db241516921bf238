package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Represent an edit PO error.
 *
 * @property type error type.
 * @property innerException underlying Throwable, if any.
 */
data class EditPoError(
    val type: EditPoErrorType,
    val innerException: Throwable? = null
) : Exception("Purchase order (EditPo) error with type: ${type.name}")
