/*
 * Pairs a ResultValue with an optional message for a contract extension.
 */
package com.elterel.unitedrentals.urshared.extendContract

import com.elterel.unitedrentals.urshared.app.utils.ResultValue

data class ExtendContractResult(
    val result: ResultValue,
    val message: String?,
)
