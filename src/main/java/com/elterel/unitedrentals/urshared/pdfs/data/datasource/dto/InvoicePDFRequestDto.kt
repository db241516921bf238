/*
 * Serializable request payload of four fields; every field, including id, may be null, unlike the
 * contract request's id.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
data class InvoicePDFRequestDto(
    val id: String?,
    val seqId: String?,
    val accountId: String?,
    val current: Boolean?
)
