/*
 * Copies the surcharge and sales tax amounts into a Surcharge; a null result or a null amount
 * throws.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.SurchargeDto
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge

class SurchargeMapper {

    fun map(dto: SurchargeDto) = Surcharge(
        surchargeAmount = dto.result!!.surchargeAmount!!,
        salesTaxAmount = dto.result!!.salesTaxAmount!!,
    )
}
