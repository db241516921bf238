/*
 * Defines a flat record that kotlinx.serialization decodes from, or encodes to, key-value data,
 * with every property nullable.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null value for any key decodes without error. The "seq" key maps to sequence, and every other
 * key must match its property name exactly.
 */
@Serializable
data class AchResultDto(
    val accountId: String?,
    val acctype: String?,
    val amount: Int?,
    val bankaccnum: String?,
    val bankname: String?,
    val bankroutnum: String?,
    val currency: String?,
    val day: Int?,
    val effdate: String?,
    val expdate: String?,
    val mtby: String?,
    val mtdate: String?,
    val mttime: Int?,
    val odft: String?,
    val perc: Int?,
    val rpay: String?,
    @SerialName("seq") val sequence: String?,
    val status: String?,
)
