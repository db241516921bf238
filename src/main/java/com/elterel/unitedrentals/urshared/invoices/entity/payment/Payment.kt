/*
 * Shared base for the ACH and card payments, holding the common invoice, account, email and
 * currency fields; the subclasses implement sanitise to return a Payment.
 */
package com.elterel.unitedrentals.urshared.invoices.entity.payment

import com.elterel.unitedrentals.urshared.data.sanitaizer.DataSanitiser
import com.elterel.unitedrentals.urshared.transactions.entity.Currency

abstract class Payment (
    open val invoiceId: String,
    open val accountId: String,
    open val invoiceSequence: String,
    open val emailTo: String,
    open val currency: Currency
) : DataSanitiser<Payment>
