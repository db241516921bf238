/*
 * Holds the string keys that name each invoice screen; as const vals they are inlined at compile
 * time, and every value is distinct lowercase snake_case text.
 */
package com.elterel.unitedrentals.invoices.utils

object InvoiceScreen {
    const val OrderedBySelection = "ordered_by_selection"
    const val Details = "details"
    const val MakePaymentInvoicesList = "make_payment_invoices_list"
    const val MakePayment = "make_payment"
    const val Accounts = "accounts"
    const val Pdf = "pdf"
    const val Jobsites = "jobsites"
    const val Tabs = "tabs"
    const val InvoicesOnContract = "invoices_on_contract"
    const val PaymentConfirmed = "payment_confirmed"
    const val EditPO = "edit_po"
    /**
     * ACH setup has separate keys for USD and CAD, so each currency gets its own screen key.
     */
    const val AddNewAchUsdPaymentMethod = "add_new_ach_usd_payment_method"
    const val AddNewAchCadPaymentMethod = "add_new_ach_cad_payment_method"
    const val NoInvoicesForCredit = "no_invoices_for_credit"
    const val NoPaymentPermission = "no_payment_permission"
}
