/*
 * Holds one Invoice as view data and adds no fields or logic of its own.
 */
package com.elterel.unitedrentals.smartbriefing.viewdata

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

data class SmartBriefingMissingPoInvoice(
    val invoice: Invoice
)
