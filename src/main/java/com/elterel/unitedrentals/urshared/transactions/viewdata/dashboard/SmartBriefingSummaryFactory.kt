/*
 * Assembles a SmartBriefingSummary from transactions, invoices and alerts that the caller has
 * already loaded. Only transactions that have a smart briefing attention category count as
 * equipment. Unpaid invoices supply a count, a summed balance and a currency. The missing-PO
 * figures are plain list sizes, and alerts are counted through three nullable levels, falling back
 * to zero. totalContractCount is passed through unchanged and is separate from the equipment
 * contract count.
 */
package com.elterel.unitedrentals.urshared.transactions.viewdata.dashboard

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.currencyCode
import com.elterel.unitedrentals.urshared.telematics.entity.AlertsModel
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction

class SmartBriefingSummaryFactory {
    fun build(
        transactions: List<Transaction>,
        unpaidInvoices: List<Invoice>,
        missingPoInvoices: List<Invoice>,
        missingPoEquipment: List<Transaction>,
        alerts: AlertsModel?,
        totalContractCount: Int,
    ): SmartBriefingSummary {
        val equipmentItems = transactions.filter { it.smartBriefingAttentionCategory() != null }
        return SmartBriefingSummary(
            equipment = equipmentItems.toEquipmentSummary(),
            invoices = unpaidInvoices.toInvoiceSummary(),
            missingPo = SmartBriefingMissingPoSummary(
                invoiceCount = missingPoInvoices.size,
                equipmentCount = missingPoEquipment.size,
            ),
            alerts = SmartBriefingAlertsSummary(count = alerts?.alerts?.alerts?.size ?: 0),
            contractCount = totalContractCount,
        )
    }

    private fun List<Transaction>.toEquipmentSummary(): SmartBriefingEquipmentSummary {
        // contractCount counts distinct transIds that are not null, blank or "0". For example,
        // transIds "A", "A", null and "0" give a contractCount of 1 and an equipmentCount of 4.
        return SmartBriefingEquipmentSummary(
            contractCount = mapNotNull { validContractId(it.transId) }.distinct().size,
            equipmentCount = size,
        )
    }

    private fun List<Invoice>.toInvoiceSummary(): SmartBriefingInvoiceSummary {
        // The currency comes only from the first invoice, and the other invoices' currencies are
        // not checked. An empty list gives a zero sum and "USD".
        return SmartBriefingInvoiceSummary(
            unpaidCount = size,
            outstandingAmount = sumOf { invoice -> invoice.amountSummary.balance },
            currencyCode = firstOrNull()?.currencyCode ?: "USD",
        )
    }

    private fun validContractId(id: String?): String? {
        return id?.takeIf { it.isNotBlank() && it != "0" }
    }
}
