/*
 * Jobsite filter pill that keeps the jobsite id and name beside its label.
 */
package com.elterel.unitedrentals.invoices.filters

internal class JobsiteInvoiceFilterPill(text: String, val id: String, val name: String) :
    InvoiceFilterPill(InvoiceFilterType.Jobsite, text)
