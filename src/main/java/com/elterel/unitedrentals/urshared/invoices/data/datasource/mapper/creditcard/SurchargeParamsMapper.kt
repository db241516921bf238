/*
 * Merges several surcharge request params into one by joining each field with commas in list
 * order. The i-th values across fields belong together, and an empty list gives empty strings.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard

import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardSurchargeDataSource

class SurchargeParamsMapper {

    fun map(params: List<GetCreditCardSurchargeDataSource.Params>) =
        GetCreditCardSurchargeDataSource.Params(
            invoiceSequence = params.joinToString(",") { it.invoiceSequence },
            invoiceId = params.joinToString(",") { it.invoiceId },
            accountId = params.joinToString(",") { it.accountId },
            cardId = params.joinToString(",") { it.cardId },
        )
}
