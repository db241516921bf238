package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

/**
 * PO_TOO_LONG, PO_INVALID_FORMAT and PO_EXPIRED are thrown by ValidationResultHandler. The last
 * four come from server messages through EditPoErrorFactory.
 */
enum class EditPoErrorType {
    /**
     * This error happens if PO format is expired.
     */
    PO_EXPIRED,

    /**
     * This error happens if PO format is invalid.
     */
    PO_INVALID_FORMAT,

    /**
     * This error happens if PO is empty.
     */
    PO_EMPTY,

    /**
     * This error happens if PO is too long.
     */
    PO_TOO_LONG,

    /**
     * This error happens if accountId is invalid.
     */
    INVALID_ACCOUNT_ID,

    /**
     * This error happens if transId is invalid.
     */
    INVALID_TRANSACTION_ID,

    /**
     * This error happens if the transaction and sequence combination is invalid.
     */
    INVALID_TRANSACTION_SEQUENCE_COMBINATION,

    /**
     * This error happens if the contract does not exist.
     */
    CONTRACT_DOES_NOT_EXIST
}
