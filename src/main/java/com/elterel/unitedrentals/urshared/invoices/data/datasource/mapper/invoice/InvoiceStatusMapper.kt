/*
 * Maps a row's status code and paid-not-posted flag to an InvoiceStatus, returning null for any
 * other combination; canMap is the null check the validator relies on.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.invoice

import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.InvoiceResultDto
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceStatus

class InvoiceStatusMapper {
    fun canMap(invoiceData: InvoiceResultDto): Boolean {
        return map(invoiceData) != null
    }

    fun map(invoiceData: InvoiceResultDto): InvoiceStatus? {
        // When paidNotPosted is true, "PD" has no mapping and yields null; a null flag takes the
        // else branch.
        return if (invoiceData.paidNotPosted == true) {
            when (invoiceData.status) {
                "OP" -> InvoiceStatus.PaymentInProgress
                "PP" -> InvoiceStatus.RemainingPaymentInProgress
                else -> null
            }
        } else {
            when (invoiceData.status) {
                "OP" -> InvoiceStatus.Unpaid
                "PP" -> InvoiceStatus.PartiallyPaid
                "PD" -> InvoiceStatus.Paid
                else -> null
            }
        }
    }
}
