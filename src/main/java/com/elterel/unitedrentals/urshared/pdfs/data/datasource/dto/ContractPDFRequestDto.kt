/*
 * Serializable request payload holding one non-null id, encoded and decoded through
 * kotlinx.serialization.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class ContractPDFRequestDto(
    val id: String,
)
