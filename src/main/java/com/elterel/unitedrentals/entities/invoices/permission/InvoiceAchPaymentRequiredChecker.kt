/*
 * Returns true when any given invoice requires ACH payment; an empty argument list gives false.
 */
package com.elterel.unitedrentals.entities.invoices.permission

import com.elterel.unitedrentals.urshared.invoices.entity.Invoice

class InvoiceAchPaymentRequiredChecker {

    fun checkAnyInvoiceHasAchPaymentRequired(vararg invoice: Invoice): Boolean {
        return invoice.any { it.achPaymentRequired }
    }
}
