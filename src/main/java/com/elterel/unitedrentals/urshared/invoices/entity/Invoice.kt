/*
 * Models one invoice with its account, jobsite, amounts and flags, and derives a display number,
 * the amount to show and surcharge parameters from those fields.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.OneSurchargeParams
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.urshared.ui.invoices.InvoiceRowData

import kotlinx.datetime.LocalDate

data class Invoice(
        val invoiceId: InvoiceId,
        val accountId: String,
        val accountName: String = "",
        var jobsite: Jobsite,
        val po: String,
        val orderedBy: String,
        val amountSummary: AmountSummary,
        val status: InvoiceStatus,
        val type: InvoiceTypeWithCode,
        val typeDescription: String,
        val date: LocalDate,
        val originalStatusCode: String,
        val branch: Branch?,
        val updatablePo: Boolean,
        val achPaymentRequired: Boolean,
        val daysOld: Int?,
        val possibleToViewSharePDF: Boolean,
        val countryCode: String,
        var cachedInvoiceRowData: InvoiceRowData? = null) {

    /**
     * Passes the invoice number parts and the account; a missing card becomes an empty card value
     * instead of null.
     */
    fun toSurchargeParams(cardId: CardId?) =
            OneSurchargeParams(invoiceId.id, invoiceId.sequenceId, accountId, cardId?.value ?: "")

    /**
     * Pads the sequence to three digits and puts the id in front unless it is "0". So id "1234"
     * with sequence "7" gives "1234-007", while id "0" gives just "007".
     */
    val numberFormatted: String
        get() = invoiceId.sequenceId.padStart(3, '0').let {
            if (invoiceId.id != "0") {
                "${invoiceId.id}-$it"
            } else it
        }

    /**
     * Uses the remaining balance while isOpen() holds, otherwise the full invoiced amount from the
     * same summary.
     */
    val amount
        get() =
            if (isOpen())
                amountSummary.balance
            else
                amountSummary.amount
}

fun Invoice.getCurrencyCode(): String = amountSummary.currency.currencyCode
