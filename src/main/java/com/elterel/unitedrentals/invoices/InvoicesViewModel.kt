package com.elterel.unitedrentals.invoices

/**
 * Page indices: open invoices are page 0 and closed invoices are page 1.
 */
const val OPEN_INVOICES_PAGE = 0
const val CLOSED_INVOICES_PAGE = 1
