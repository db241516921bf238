/*
 * Picks the invoice type for a row and pairs it with the row's raw type code. Credit memos are
 * detected from the type description and the amounts; otherwise the uppercased code, or an empty
 * string, goes to InvoiceType.fromCode.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceResultDto
import com.elterel.unitedrentals.urshared.invoices.entity.AmountSummary
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceType
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeDescription
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceTypeWithCode

class InvoiceTypeMapper {
    fun map(invoiceData: InvoiceResultDto, amountSummary: AmountSummary, status: InvoiceStatus): InvoiceTypeWithCode {
        return if (isCreditMemo(status, invoiceData.typeDesc, amountSummary)) {
            invoiceData.getInvoiceTypeWithCode(InvoiceType.CreditMemo)
        } else {
            invoiceData.getInvoiceTypeWithCode(
                InvoiceType.fromCode(invoiceData.type?.uppercase() ?: "")
            )
        }
    }

    private fun isCreditMemo(status: InvoiceStatus, typeDescription: String?, amountSummary: AmountSummary): Boolean {
        return when {
            typeDescription == InvoiceTypeDescription.RentalCreditMemo.value -> true
            // A cycle bill counts as a credit memo only when negative: for Paid invoices the
            // amount is checked, for others the balance; e.g. unpaid with balance -20.0 is a
            // credit memo, paid with amount 50.0 is not.
            typeDescription == InvoiceTypeDescription.CycleBill.value && if (status == InvoiceStatus.Paid) amountSummary.amount < 0 else amountSummary.balance < 0 -> true
            else -> false
        }
    }

    private fun InvoiceResultDto.getInvoiceTypeWithCode(type: InvoiceType?): InvoiceTypeWithCode {
        return InvoiceTypeWithCode(code = this.type ?: "", type = type)
    }
}
