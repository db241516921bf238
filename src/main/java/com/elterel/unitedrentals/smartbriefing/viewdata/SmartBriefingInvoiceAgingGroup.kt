/*
 * Holds one aging bucket: an id, a title and its invoices, with isCredit false unless set.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class SmartBriefingInvoiceAgingGroup(
    val id: String,
    val title: String,
    val invoices: List<Invoice>,
    val isCredit: Boolean = false
)
