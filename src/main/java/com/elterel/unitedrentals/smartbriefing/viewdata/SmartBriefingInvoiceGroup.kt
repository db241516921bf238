/*
 * Holds one titled group of invoices with an id and an amount; colorArgb is optional and null by
 * default.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class SmartBriefingInvoiceGroup(
    val id: String,
    val title: String,
    val invoices: List<Invoice>,
    val amount: Double,
    val colorArgb: Long? = null
)
