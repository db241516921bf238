/*
 * Sends a payment down an ACH path or a credit card path, chosen by its runtime type, and returns
 * a PaymentConfirmation. On each path the mapper turns the domain payment into request params,
 * that path's own data source loads them, and the mapper turns the response into the confirmation.
 * Only the ACH path passes the loaded response through the validator before mapping.
 */
package com.elterel.unitedrentals.urshared.invoices.repository

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.invoices.data.datasource.MakeAchPaymentDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.MakeCreditCardPaymentDataSource
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment.AchPaymentValidator
import com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment.PaymentMapper
import com.elterel.unitedrentals.urshared.invoices.entity.payment.AchPayment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.CreditCardPayment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.Payment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation

class PaymentRepository(
    private val makeAchPaymentDataSource: MakeAchPaymentDataSource,
    private val makeCreditCardPaymentDataSource: MakeCreditCardPaymentDataSource,
    private val mapper: PaymentMapper,
    private val validator: AchPaymentValidator
) {

    /**
     * Any Payment subtype other than these two is rejected with UrException of ErrorType.UNKNOWN,
     * wrapping an IllegalStateException that names the class.
     */
    suspend fun savePayment(payment: Payment): PaymentConfirmation = when (payment) {
        is AchPayment -> makeAchPayment(payment)
        is CreditCardPayment -> makeCreditCardPayment(payment)
        else -> throw UrException(
            ErrorType.UNKNOWN,
            IllegalStateException("Unknown payment type: ${payment::class.simpleName}")
        )
    }

    private suspend fun makeAchPayment(achPayment: AchPayment): PaymentConfirmation {
        val params = mapper.mapAchPaymentParams(achPayment)
        // The validator sits between loading and mapping, so mapAchPayment receives the
        // validator's result rather than the raw response.
        return mapper.mapAchPayment(validator.validateAchPaymentConfirmation(makeAchPaymentDataSource.load(params)))
    }

    /**
     * No validation step runs here; the loaded response goes straight to the mapper.
     */
    private suspend fun makeCreditCardPayment(ccPayment: CreditCardPayment): PaymentConfirmation =
        mapper.mapCreditCardPayment(makeCreditCardPaymentDataSource.load(mapper.mapCreditCardPaymentParams(ccPayment)))
}
