/*
 * Serializable payload for creating an ACH record; every field is a required non-null string, so
 * decoding fails when one is missing.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class CreateAchDto(
    val id: String,
    val type: String,
    val routnum: String,
    val acctnum: String,
    val bankname: String,
    val efdt: String,
    val exdt: String,
    val currency: String,
)
