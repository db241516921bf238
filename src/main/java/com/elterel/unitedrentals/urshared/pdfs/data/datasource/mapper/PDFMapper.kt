package com.elterel.unitedrentals.urshared.pdfs.data.datasource.mapper

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.pdfs.data.datasource.dto.PDFDto
import com.elterel.unitedrentals.urshared.pdfs.entity.EncodedFile

class PDFMapper {

    /**
     * Throws UrException PDF_GENERATION_FAILED when result or file is null, so callers never get a
     * null file.
     */
    fun map(dto: PDFDto): EncodedFile =
        dto.result?.file?.let { EncodedFile(it) }
            ?: throw UrException(
                ErrorType.PDF_GENERATION_FAILED,
                IllegalStateException("PDFMapper map result or file are nulls!")
            )
}
