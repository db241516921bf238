/*
 * Pairs a ResultValue with an optional message for ACH creation.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.ach

import com.elterel.unitedrentals.urshared.app.utils.ResultValue

data class CreateAchResult(
    val result: ResultValue,
    val message: String?
)
