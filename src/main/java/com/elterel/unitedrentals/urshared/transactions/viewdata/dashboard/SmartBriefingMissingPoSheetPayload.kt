/*
 * Pairs a list of invoices with a list of equipment transactions so both travel together as one
 * value.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

data class SmartBriefingMissingPoSheetPayload(
    val invoices: List<Invoice>,
    val equipment: List<Transaction>,
)
