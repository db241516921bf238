/*
 * Converts payment entities to request DTOs and confirmation DTOs to PaymentConfirmation. Outgoing
 * ACH and credit-card payments are copied field by field into their request DTOs. Both
 * confirmation types pass only their status and message to one private helper that decides success
 * or failure. The class keeps no state, so its methods can be called in any order.
 */
package com.elterel.unitedrentals.urshared.invoices.data.datasource.mapper.payment

import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.AchPaymentConfirmationDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.MakeAchPaymentDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.MakeCreditCardPaymentDto
import com.elterel.unitedrentals.urshared.invoices.data.datasource.dto.PaymentConfirmationDto
import com.elterel.unitedrentals.urshared.invoices.entity.payment.AchPayment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.CreditCardPayment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation

class PaymentMapper {

    fun mapAchPayment(dto: AchPaymentConfirmationDto): PaymentConfirmation {
        return mapToPaymentConfirmation(dto.status, dto.messageText)
    }


    fun mapCreditCardPayment(dto: PaymentConfirmationDto): PaymentConfirmation {
        return mapToPaymentConfirmation(dto.status, dto.messageText)
    }


    /**
     * Both confirmation mappers call this helper, so a change here alters ACH and credit-card
     * outcomes alike.
     */
    private fun mapToPaymentConfirmation(status: Int?, message: String?): PaymentConfirmation {
        // Only a status of exactly 0 is a success: null, 1 or -5 yield FAILURE carrying the
        // message text, while a success drops the message and stores null.
        return if (status != 0 || status == null) {
            PaymentConfirmation(ResultValue.FAILURE, message)
        } else {
            PaymentConfirmation(ResultValue.SUCCESS, null)
        }
    }


    /**
     * Currency goes into the request as its name string, and the ACH sequence is copied as is.
     */
    fun mapAchPaymentParams(achPayment: AchPayment): MakeAchPaymentDto {
        return MakeAchPaymentDto(
            accountId = achPayment.accountId,
            emailTo = achPayment.emailTo,
            invoiceId = achPayment.invoiceId,
            invoiceSequence = achPayment.invoiceSequence,
            currency = achPayment.currency.name,
            achSequence = achPayment.achSequence
        )
    }

    /**
     * The card is sent as the value held inside creditCardId rather than as the wrapper itself.
     */
    fun mapCreditCardPaymentParams(ccPayment: CreditCardPayment): MakeCreditCardPaymentDto {
        return MakeCreditCardPaymentDto(
            accountId = ccPayment.accountId,
            emailTo = ccPayment.emailTo,
            invoiceId = ccPayment.invoiceId,
            invoiceSequence = ccPayment.invoiceSequence,
            currency = ccPayment.currency.name,
            cardId = ccPayment.creditCardId.value
        )
    }
}
