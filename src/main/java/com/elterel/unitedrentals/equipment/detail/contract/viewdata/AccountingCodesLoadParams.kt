/*
 * Holds the single transaction id needed to request a load.
 */
package com.elterel.unitedrentals.equipment.detail.contract.viewdata

data class AccountingCodesLoadParams (
    val transactionId: String
)
