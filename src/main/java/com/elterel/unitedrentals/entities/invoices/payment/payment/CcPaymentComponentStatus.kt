/*
 * Result of loading credit cards: the card list on success, or the throwable on failure.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard

sealed class CcPaymentComponentStatus {
    class Success(val list: List<CreditCard>) : CcPaymentComponentStatus()
    class Error(val ccError: Throwable) : CcPaymentComponentStatus()
}
