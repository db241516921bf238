package com.elterel.unitedrentals.invoices.filters

/**
 * A removable pill over the invoices list: the kind of filter it clears and the text it shows.
 */
open class InvoiceFilterPill(val type: InvoiceFilterType, val text: String)
