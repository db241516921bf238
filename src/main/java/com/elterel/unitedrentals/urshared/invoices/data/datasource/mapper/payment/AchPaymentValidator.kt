/*
 * Returns the same ACH confirmation object unchanged, but throws IllegalStateException from check
 * when its result or that result's batchId is null.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchPaymentConfirmationDto

class AchPaymentValidator {

    fun validateAchPaymentConfirmation(dto: AchPaymentConfirmationDto): AchPaymentConfirmationDto {
        check(dto.result != null) { "AchPaymentConfirmationDto.result is null" }
        check(dto.result.batchId != null) { "AchPaymentConfirmationDto.result.batchId is null" }
        return dto
    }
}
