/*
 * Fetches a credit card surcharge by mapping a list of request params, loading it through the data
 * source and mapping the response into a Surcharge.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardSurchargeDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.SurchargeMapper
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.SurchargeParamsMapper
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge

class SurchargeRepository(
    private val surchargeDataSource: GetCreditCardSurchargeDataSource,
    private val surchargeMapper: SurchargeMapper,
    private val surchargeParamsMapper: SurchargeParamsMapper
) {
    /**
     * Callers build the data source's own Params type; the steps always run in the order params
     * mapping, load, then result mapping.
     */
    suspend fun getSurcharge(params: List<GetCreditCardSurchargeDataSource.Params>): Surcharge =
        surchargeMapper.map(surchargeDataSource.load(surchargeParamsMapper.map(params)))
}
