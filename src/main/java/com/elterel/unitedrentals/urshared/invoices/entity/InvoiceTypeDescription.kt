/*
 * Fixed description strings, including RENTAL CREDIT MEMO, which no InvoiceType label uses.
 */
package com.elterel.unitedrentals.urshared.invoices.entity

enum class InvoiceTypeDescription(val value: String) {
    CycleBill("CYCLE BILL"),
    RentalCreditMemo("RENTAL CREDIT MEMO"),
}
