/*
 * Holds the invoice screens' route names as compile-time string constants, so code that builds or
 * follows routes, such as NavigateEvent.Navigate, can share one spelling. Renaming a value changes
 * the route for every user of that constant.
 */
package com.elterel.unitedrentals.invoices.utils

object InvoiceRoute {
    const val Accounts = "accounts"
    const val InvoicesOnContract = "invoices_on_contract"
    const val Details = "details"
    const val Tabs = "tabs"
    const val MakePaymentInvoicesList = "make_payment_invoices_list"
    const val MakePayment = "make_payment"
    const val EditPO = "edit_po"
    const val OrderedBySelection = "ordered_by_selection"
    const val PurchaseOrderSelection = "purchase_order_selection"
    const val AddNewAchPaymentMethod = "add_new_ach_payment_method"
    const val Pdf = "pdf"
    const val Jobsites = "jobsites"
    const val PaymentConfirmed = "payment_confirmed"
    const val NoInvoicesForCredit = "no_invoices_for_credit"
    const val NoPaymentPermission = "no_payment_permission"
}
