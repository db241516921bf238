/*
 * Holds the parameters for loading accounting codes.
 */
package com.elterel.unitedrentals.equipment.detail.accountingcodes.viewdata

/**
 * Its only field is the transId string.
 */
data class AccountingCodesLoadParams(
    val transId: String
)
