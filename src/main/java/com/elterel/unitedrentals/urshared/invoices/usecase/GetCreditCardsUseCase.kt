/*
 * Returns the stored credit cards, filtered to the currency of the default account's country when
 * that country is known. If the default account lookup fails or has no country, every card is
 * returned unchanged.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.repository.CreditCardRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

class GetCreditCardsUseCase(
    private val creditCardRepository: CreditCardRepository,
    private val accountsService: AccountsService,
) {
    suspend fun execute(): Result<List<CreditCard>> =
        asResult {
            val creditCards = creditCardRepository.getCreditCards()
            val defaultCountryCode = accountsService.getDefaultAccount().getOrNull()?.country
            if (defaultCountryCode != null) {
                val defaultCurrency = Currency.fromCountryCode(defaultCountryCode)
                val creditCardsForDefaultAccount = creditCards.filter { it.currency == defaultCurrency }
                when {
                    creditCardsForDefaultAccount.isNotEmpty() -> creditCardsForDefaultAccount
                    creditCards.isEmpty() -> creditCards
                    creditCards.all { it.currency == Currency.Other } -> creditCards
                    else -> emptyList()
                }
            } else {
                creditCards
            }
        }
}
