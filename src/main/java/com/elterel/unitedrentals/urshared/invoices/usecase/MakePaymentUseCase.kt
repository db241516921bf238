/*
 * Saves one payment, fixed at construction, through the payment repository and returns its
 * confirmation as a Result.
 */
package com.elterel.unitedrentals.urshared.invoices.usecase

import com.elterel.unitedrentals.urshared.invoices.entity.payment.Payment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation
import com.elterel.unitedrentals.urshared.invoices.repository.PaymentRepository
import com.elterel.unitedrentals.urshared.telematics.usecase.asResult

class MakePaymentUseCase(
  private val params: Payment,
  private val paymentRepository: PaymentRepository
) {
  /**
   * The Result comes from asResult wrapping the repository call, so callers read it instead of the
   * raw confirmation.
   */
  suspend fun execute(): Result<PaymentConfirmation> = asResult {
    paymentRepository.savePayment(params)
  }
}
