/*
 * Result of loading ACH accounts: the loaded list on success, or the throwable that failed.
 */
package com.elterel.unitedrentals.entities.invoices.payment.payment

import com.elterel.unitedrentals.urshared.invoices.entity.ach.Ach

sealed class AchPaymentComponentStatus {
    class Success(val list: List<Ach>) : AchPaymentComponentStatus()
    class Error(val achError: Throwable) : AchPaymentComponentStatus()
}
