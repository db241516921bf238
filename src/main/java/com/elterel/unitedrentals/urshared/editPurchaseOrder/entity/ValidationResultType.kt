package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * Rules emit these, and ValidationResultHandler maps each to an EditPoErrorType.
 */
enum class ValidationResultType {
    /**
     * Return when PO has an invalid format.
     */
    INVALID_FORMAT,

    /**
     * Return when PO format is expired.
     */
    EXPIRED,

    /**
     * Return when PO is too long.
     */
    PO_IS_TOO_LONG
}
