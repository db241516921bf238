/*
 * Fields an invoice list can be sorted on.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

enum class InvoiceSortBy { Date, Jobsite, Status, Amount }
