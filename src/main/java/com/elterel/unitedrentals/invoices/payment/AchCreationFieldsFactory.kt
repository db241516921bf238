/*
 * Builds empty ACH form field sets for each supported currency, all sharing one validation text
 * provider. USD and CAD each get their own field type, while AUD and NZD share one type that is
 * told which of the two currencies it serves.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.invoices.helpers.ValidationTextProvider
import com.elterel.unitedrentals.invoices.viewdata.CreateAchAudNzdFields
import com.elterel.unitedrentals.invoices.viewdata.CreateAchCadFields
import com.elterel.unitedrentals.invoices.viewdata.CreateAchUsdFields
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

class AchCreationFieldsFactory(private val validationTextProvider: ValidationTextProvider) {

    fun createUSDFields() = CreateAchUsdFields.getEmpty(validationTextProvider)

    fun createCADFields() = CreateAchCadFields.getEmpty(validationTextProvider)

    fun createAUDFields() = CreateAchAudNzdFields.getEmpty(validationTextProvider, Currency.AUD)

    fun createNZDFields() = CreateAchAudNzdFields.getEmpty(validationTextProvider, Currency.NZD)

}
