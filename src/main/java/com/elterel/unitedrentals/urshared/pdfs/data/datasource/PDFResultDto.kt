/*
 * Serializable result whose file decodes as null when the JSON omits it.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource

import kotlinx.serialization.Serializable

@Serializable
data class PDFResultDto (
    val file: String? = null
)
