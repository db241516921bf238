package com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource

import com.elterel.unitedrentals.urshared.app.utils.datetime.DateParser
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.PoFormatDto
import com.elterel.unitedrentals.urshared.editPurchaseOrder.data.datasource.dto.PoFormatResultDto
import com.elterel.unitedrentals.urshared.editPurchaseOrder.entity.PoFormat

/**
 * This mapper converts [PoFormatDto] entities retrieved from the
 * endpoint to the new format the domain layer is expecting in order
 * to do its operations.
 */
class PoFormatMapper(
    private val dateParser: DateParser,
    private val poFormatValidator: PoFormatValidator
) {

    /**
     * Only entries that pass the validator are mapped, so each !! below relies on it having
     * checked both fields and the parsed date. A null result gives an empty list.
     */
    fun map(dto: PoFormatDto): List<PoFormat> {
        return dto.result?.let { poFormatResultDtoList ->
            poFormatResultDtoList.filterNotNull().filter { poFormatDto ->
                poFormatValidator.isValid(poFormatDto)
            }.map { poFormatDto ->
                PoFormat(
                    formatValue = poFormatDto.poFormat!!,
                    expirationDate = dateParser.toLocalDate(poFormatDto.expirationDate!!)!!
                )
            }
        }.orEmpty()
    }
}
