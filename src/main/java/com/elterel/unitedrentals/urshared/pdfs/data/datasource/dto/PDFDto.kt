/*
 * Serializable response that extends DalDto and wraps one PDFResultDto.
 */
package com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto

import com.elterel.unitedrentals.urshared.data.network.dto.DalDto
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.PDFResultDto
import kotlinx.serialization.Serializable

/**
 * The result is nullable, so callers must null-check it before use.
 */
@Serializable
data class PDFDto(
    val result: PDFResultDto?
) : DalDto()
