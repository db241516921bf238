/*
 * Builds domain Ach records from an ACH response DTO. AchValidator first checks the whole DTO, and
 * if any entry fails, no entries are returned. Each entry is then converted field by field:
 * AchDateMapper parses the dates, and the status and default codes become flags. Finally, only the
 * entries that the validator finds active and unexpired are kept.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ach

import com.elterel.unitedrentals.urshared.app.utils.CurrencyMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchResultDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.ActivePaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.DefaultPaymentMethodMapper
import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach

class AchMapper constructor(
    private val validator: AchValidator,
    private val defaultPaymentMethodMapper: DefaultPaymentMethodMapper,
    private val activePaymentMethodMapper: ActivePaymentMethodMapper,
    private val achDateMapper: AchDateMapper,
) {

    fun map(
        dto: AchDto
    ): List<Ach> {
        // A single invalid entry empties the whole list rather than skipping just that entry.
        return if (validator.isValidDto(dto)) {
            mapResult(result = dto.result!!)
        } else {
            emptyList()
        }
    }

    private fun mapResult(result: List<AchResultDto>): List<Ach> {
        // The !! assertions rely on isValidDto having checked every field read here. Inactive or
        // expired entries are dropped only after all of them are built.
        return result.map {
            Ach(
                accountId = it.accountId!!,
                routingNumber = it.bankroutnum!!,
                bankAccountNumber = it.bankaccnum!!,
                currency = CurrencyMapper.mapFromString(it.currency!!),
                effectiveDate = achDateMapper.parse(dateString = it.effdate!!),
                expireDate = achDateMapper.parse(dateString = it.expdate!!),
                bankName = it.bankname!!,
                isActive = activePaymentMethodMapper.mapIsActive(status = it.status!!),
                isDefault = defaultPaymentMethodMapper.mapIsDefault(isDefault = it.odft!!),
                sequence = it.sequence!!,

            )
        }.filter { validator.isValid(ach = it) }
    }
}
