/*
 * Pairs a jobsite offered as an invoice filter value with a count and the set of sources it came
 * from.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

import com.elterel.unitedrentals.urshared.transactions.entity.FilterValueSource
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite

data class InvoiceJobsiteFilterValue(
        val jobsite: Jobsite,
        val count: Int,
        val sources: Set<FilterValueSource>
)
