/*
 * Fetches the user's saved credit cards from one data source and converts the response with
 * CreditCardMapper; no account id is passed.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.data.CancelableRepository
import com.elterel.unitedrentals.urshared.invoices.data.datasource.GetCreditCardPaymentMethodsDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.creditcard.CreditCardMapper
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard

class CreditCardRepository(
    private val creditCardPaymentMethodsDataSource: GetCreditCardPaymentMethodsDataSource,
    private val creditCardMapper: CreditCardMapper
) : CancelableRepository() {

    /**
     * Params is passed as a singleton object, so every call sends the same request and nothing is
     * cached here.
     */
    suspend fun getCreditCards(): List<CreditCard> {
        return creditCardPaymentMethodsDataSource.load(GetCreditCardPaymentMethodsDataSource.Params).let {
            creditCardMapper.map(dto = it)
        }
    }

}
