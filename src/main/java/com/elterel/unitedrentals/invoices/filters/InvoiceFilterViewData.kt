/*
 * Holds the choices an invoice filter can offer: counted statuses and types, date bounds, optional
 * balance bounds, and jobsite and orderer lists.
 */
package com.elterel.unitedrentals.invoices.filters

import org.threeten.bp.LocalDate

data class InvoiceFilterViewData(
    val statuses: List<FilterDataWithCounter<StatusFilterData>>,
    val types: List<FilterDataWithCounter<String>>,
    val minDateFrom: LocalDate,
    val maxDateTo: LocalDate,
    val minBalance: Double?,
    val maxBalance: Double?,
    val jobsites: List<InvoiceJobsiteListItem>,
    val orderedBy: List<InvoiceOrderedByListItem>,
)
