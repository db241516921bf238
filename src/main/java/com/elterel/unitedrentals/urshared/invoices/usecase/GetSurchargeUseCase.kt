/*
 * Fetches the credit-card surcharge for the invoice entries in the constructor's SurchargeParams
 * by mapping each entry to data-source params and sending the whole list to SurchargeRepository in
 * one call.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardSurchargeDataSource
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.SurchargeParams
import com.elterel.unitedrentals.urshared.invoices.repository.SurchargeRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class GetSurchargeUseCase(
    private val params: SurchargeParams,
    private val surchargeRepository: SurchargeRepository
) {
    suspend fun execute(): Result<Surcharge> = asResult {
        // Each entry yields one data-source Params in the same order, so the repository receives
        // as many items as params.list holds.
        val dataSourceParams = params.list.map {
            GetCreditCardSurchargeDataSource.Params(it.accountId, it.invoiceId, it.invoiceSequence, it.cardId)
        }
        surchargeRepository.getSurcharge(dataSourceParams)
    }
}
