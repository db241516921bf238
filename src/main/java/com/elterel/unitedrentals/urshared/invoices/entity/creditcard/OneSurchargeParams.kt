/*
 * Bundles four string identifiers (invoice, invoice sequence, account and card) for one surcharge
 * entry.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.creditcard

data class OneSurchargeParams(
    val invoiceId: String,
    val invoiceSequence: String,
    val accountId: String,
    val cardId: String
)
