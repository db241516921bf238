package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Represents a purchase order (EditPo) exception.
 *
 * @property [error] The type of error in a [EditPoError] object.
 * @property [innerException] Original exception that caused this error, if any.
 */
data class UrEditPoException(
    val error: EditPoError,
    val innerException: Throwable? = null
) : Exception("Purchase order (EditPo) exception with error type: ${error.type.name}")
