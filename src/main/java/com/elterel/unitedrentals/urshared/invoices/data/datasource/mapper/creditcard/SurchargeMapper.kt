package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.SurchargeDto
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge

internal class SurchargeMapper {

    /**
     * Throws if the result or either amount is null.
     */
    fun map(dto: SurchargeDto) = Surcharge(
        surchargePercentage = dto.result!!.surchargeAmount!!,
        salesTaxPercentage = dto.result!!.salesTaxAmount!!,
    )
}
