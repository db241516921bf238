/*
 * Maps an error message text to an EditPoErrorType so raw server text becomes a typed error.
 */
package com.elterel.unitedrentals.urshared.editPurchaseOrder.entity

class EditPoErrorFactory {
    private val errorMessageEditPoMap: Map<String, EditPoErrorType> = hashMapOf(
        "{\"message\":\"Invalid parameters: accountId\"}".lowercase()
            to EditPoErrorType.INVALID_ACCOUNT_ID,
        "{\"message\":\"Invalid parameters: transId\"}".lowercase()
            to EditPoErrorType.INVALID_TRANSACTION_ID,
        "Invalid transaction/sequence combination".lowercase()
            to EditPoErrorType.INVALID_TRANSACTION_SEQUENCE_COMBINATION,
        "{\"message\":\"Contract does not exist\"}".lowercase()
            to EditPoErrorType.CONTRACT_DOES_NOT_EXIST
    )

    /**
     * Keys are lowercased when the map is built, and the input is trimmed and lowercased, so
     * matching ignores case and outer spaces but needs the whole text; null or unknown text yields
     * null.
     */
    fun fromHttpMessage(message: String?): EditPoErrorType? =
        errorMessageEditPoMap[message?.trim()?.lowercase()]
}
