/*
 * Derives summary counts and display text from a SmartBriefingGroups snapshot. The unpaid count
 * and the outstanding amount both skip aging groups flagged as credit, and the invoice description
 * joins the two, formatting the amount through the Double currency extension. The missing-PO text
 * chooses its wording from which of the two missing-PO lists have entries.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

fun SmartBriefingGroups.invoiceUnpaidCount(): Int {
    return invoiceAgingGroups
        .filterNot { group -> group.isCredit }
        .sumOf { group -> group.invoices.size }
}

/**
 * Adds each invoice's balance inside the non-credit groups; with no groups or invoices it returns
 * 0.0, which formats as "$0.00".
 */
fun SmartBriefingGroups.invoiceOutstandingAmount(): Double {
    return invoiceAgingGroups
        .filterNot { group -> group.isCredit }
        .sumOf { group ->
            group.invoices.sumOf { invoice ->
                invoice.amountSummary.balance
            }
        }
}

fun SmartBriefingGroups.invoiceSummaryDescription(): String {
    return "${invoiceUnpaidCount()} unpaid • ${invoiceOutstandingAmount().formatSmartBriefingCurrency()} outstanding"
}

fun SmartBriefingGroups.missingPoTotalCount(): Int {
    return missingPoInvoices.size + missingPoEquipment.size
}

fun SmartBriefingGroups.missingPoSummaryDescription(): String {
    val invoiceCount = missingPoInvoices.size
    val equipmentCount = missingPoEquipment.size

    // The first branch needs both counts, so its order matters: 2 invoices and 3 equipment give "2
    // invoices • 3 equipment", and 1 invoice alone gives "1 invoice blocked by missing purchase
    // orders". The equipment wording never changes for plural.
    return when {
        invoiceCount > 0 && equipmentCount > 0 ->
            "$invoiceCount ${if (invoiceCount == 1) "invoice" else "invoices"} • $equipmentCount equipment"

        invoiceCount > 0 ->
            "$invoiceCount ${if (invoiceCount == 1) "invoice blocked" else "invoices blocked"} by missing purchase orders"

        equipmentCount > 0 ->
            "$equipmentCount equipment missing purchase orders"

        else ->
            "No missing purchase orders"
    }
}

/**
 * The locale and currency are fixed, so the output ignores the device locale; 1234.5 becomes
 * "$1,234.50".
 */
fun Double.formatSmartBriefingCurrency(): String {
    val formatter = NumberFormat.getCurrencyInstance(Locale.US)
    formatter.setCurrency(Currency.getInstance("USD"))
    return formatter.format(this)
}
