/*
 * Runs the invoice payment flows: it turns invoice ids into open invoices through InvoicesModel,
 * then applies payment-method rules, asks for a surcharge quote, or builds and submits an ACH or
 * credit-card payment. It also builds the list of usable payment methods. Credit cards and ACH
 * accounts are loaded one after the other, each load becomes a Success or Error component status,
 * and the two statuses are merged into one PaymentMethodTypesStatus. The two SingleValueRepository
 * caches of component statuses are read only when retrying after a partial failure; nothing in
 * this class writes to them. Permission checkers gate card loading, ACH loading and ACH creation.
 */
package com.elterel.unitedrentals.invoices.payment

import com.elterel.unitedrentals.entities.base.SingleValueRepository
import com.elterel.unitedrentals.entities.invoices.PaymentMethodsRulesResult
import com.elterel.unitedrentals.entities.invoices.PaymentMethodsWithRules
import com.elterel.unitedrentals.entities.invoices.payment.ach.CreateAchResult
import com.elterel.unitedrentals.entities.invoices.payment.payment.AchPaymentComponentStatus
import com.elterel.unitedrentals.entities.invoices.payment.payment.CcPaymentComponentStatus
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentFactory
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethod
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodFactory
import com.elterel.unitedrentals.entities.invoices.payment.payment.PaymentMethodTypesStatus
import com.elterel.unitedrentals.entities.invoices.permission.AchPaymentMethodPermissionChecker
import com.elterel.unitedrentals.entities.invoices.permission.CreditCardPaymentMethodPermissionChecker
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.invoices.InvoicesModel
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchResult as DomainCreateAchResult
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CardId
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.SurchargeParams
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService

class PaymentModel(
    private val paymentMethodFactory: PaymentMethodFactory,
    private val paymentFactory: PaymentFactory,
    private val achValidPaymentComponentCache: SingleValueRepository<AchPaymentComponentStatus>,
    private val ccValidPaymentComponentCache: SingleValueRepository<CcPaymentComponentStatus>,
    private val achPaymentMethodPermissionChecker: AchPaymentMethodPermissionChecker,
    private val creditCardPaymentMethodPermissionChecker:
        CreditCardPaymentMethodPermissionChecker,
    private val paymentMethodsWithRules: PaymentMethodsWithRules,
    private val profileInteractor: ProfileInteractor,
    private val creditCardService: CreditCardService,
    private val achService: AchService,
    private val paymentService: PaymentService,
    private val invoicesModel: InvoicesModel
) {
    suspend fun loadPaymentMethodForInvoices(
        paymentMethods: List<PaymentMethod>,
        invoicesId: Array<InvoiceId>
    ): PaymentMethodsRulesResult {
        // Ids are resolved in order, and an id with no open invoice throws from getInvoiceById
        // before any rule is evaluated.
        val invoices = invoicesId.map { getInvoiceById(it) }
        val hasAchPermission = achPaymentMethodPermissionChecker.hasAchPaymentPermission()

        // paymentMethodsWithRules is called as a function value, with the resolved invoices spread
        // into its vararg parameter.
        return paymentMethodsWithRules(paymentMethods, hasAchPermission, *invoices.toTypedArray())
    }

    suspend fun loadSurcharges(invoiceIds: List<InvoiceId>, cardId: CardId?): Surcharge {
        val invoices = invoiceIds.map { getInvoiceById(it) }
        // mapNotNull drops invoices whose surcharge params come back null, so the request can hold
        // fewer entries than there are ids, or none at all.
        val params = invoices.mapNotNull { invoice ->
            invoice.toSurchargeParams(cardId)
        }
        // getOrThrow rethrows a failed surcharge call to the caller, unlike pay, which returns the
        // Result.
        return creditCardService.getSurcharge(SurchargeParams(params)).getOrThrow()
    }

    suspend fun pay(
        paymentMethod: PaymentMethod,
        invoiceId: Array<InvoiceId>
    ): Result<PaymentConfirmation> {
        val invoices = invoiceId.map { getInvoiceById(it) }

        // This when has no else branch, so these two subtypes must cover every PaymentMethod;
        // adding a new subtype needs a new branch here.
        return when (paymentMethod) {
            is PaymentMethod.AchPaymentMethod -> {
                payAch(paymentMethod, *invoices.toTypedArray())
            }
            is PaymentMethod.CreditCardPaymentMethod -> {
                payCreditCard(paymentMethod, *invoices.toTypedArray())
            }
        }
    }

    suspend fun createAchPaymentMethod(data: CreateAchParams): CreateAchResult {
        // Without ACH permission the service is never called, and the caller gets a generic
        // UNKNOWN error that wraps an empty exception.
        if (!achPaymentMethodPermissionChecker.hasAchPaymentPermission()) {
            return CreateAchResult.Error(
                UrException(ErrorType.UNKNOWN, Exception())
            )
        }

        val result = achService.createAch(data)

        // A successful call only means the service answered; onCreateAchPaymentSuccess still
        // checks the returned status and may produce ErrorStatus.
        return if (result.isSuccess) {
            onCreateAchPaymentSuccess(result.getOrThrow())
        } else {
            CreateAchResult.Error(
                result.exceptionOrNull() ?: Exception()
            )
        }
    }

    suspend fun getAvailablePaymentMethods(): PaymentMethodTypesStatus {
        // Both loaders catch failures and return them as Error statuses, so this method does not
        // throw for a failed card or ACH fetch.
        val ccStatus = getCcStatus()
        val achStatus = getAchStatus()

        return resolveValidPaymentComponents(
            validCreditCards = ccStatus,
            validAchs = achStatus
        )
    }

    // Only the failed component is reloaded; the other comes from its cache, or everything is reloaded if not cached.
    suspend fun getAvailablePaymentMethods(
        errorType: PaymentMethodTypesStatus.Error
    ): PaymentMethodTypesStatus {
        // For example, if a CcError arrives and the ACH cache holds an earlier status, only cards
        // are fetched again. The cached ACH status is reused as it is, even if it is itself an
        // Error.
        return when (errorType) {
            is PaymentMethodTypesStatus.Error.CcError -> {
                val achStatus = achValidPaymentComponentCache.get()

                if (achStatus == null) {
                    getAvailablePaymentMethods()
                } else {
                    val ccStatus = getCcStatus()

                    resolveValidPaymentComponents(
                        validCreditCards = ccStatus,
                        validAchs = achStatus
                    )
                }
            }

            is PaymentMethodTypesStatus.Error.AchError -> {
                val ccStatus = ccValidPaymentComponentCache.get()

                if (ccStatus == null) {
                    getAvailablePaymentMethods()
                } else {
                    val achStatus = getAchStatus()

                    resolveValidPaymentComponents(
                        validCreditCards = ccStatus,
                        validAchs = achStatus
                    )
                }
            }

            is PaymentMethodTypesStatus.Error.AchCcError -> {
                getAvailablePaymentMethods()
            }
        }
    }

    private suspend fun getAchStatus(): AchPaymentComponentStatus {
        // A missing permission is reported as an empty success, so ACH simply drops out of the
        // list instead of showing up as a failure.
        if (!achPaymentMethodPermissionChecker.hasAchPaymentPermission()) {
            return AchPaymentComponentStatus.Success(emptyList())
        }

        // Exceptions thrown outside the returned Result are caught too, and the return inside
        // catch leaves the method at once.
        val achStatus = try {
            achService.getAch()
        } catch (ex: Throwable) {
            return AchPaymentComponentStatus.Error(ex)
        }

        return if (achStatus.isSuccess) {
            AchPaymentComponentStatus.Success(achStatus.getOrThrow())
        } else {
            val error = achStatus.exceptionOrNull()

            // NO_DATA means the account has no ACH methods, so it is mapped to an empty list
            // rather than an error.
            if (
                error is UrException
                && error.errorType == ErrorType.NO_DATA
            ) {
                AchPaymentComponentStatus.Success(emptyList())
            } else {
                // A failed Result with no exception attached is given a plain Exception, so Error
                // always carries a non-null cause.
                AchPaymentComponentStatus.Error(
                    error ?: Exception()
                )
            }
        }
    }

    private suspend fun getCcStatus(): CcPaymentComponentStatus {
        // Follows the same steps as getAchStatus, applied to credit cards and the credit-card
        // permission.
        if (!creditCardPaymentMethodPermissionChecker.hasCreditCardPaymentPermission()) {
            return CcPaymentComponentStatus.Success(emptyList())
        }

        val creditCardsStatus = try {
            creditCardService.getCreditCards()
        } catch (ex: Throwable) {
            return CcPaymentComponentStatus.Error(ex)
        }

        return if (creditCardsStatus.isSuccess) {
            CcPaymentComponentStatus.Success(
                creditCardsStatus.getOrThrow()
            )
        } else {
            val error = creditCardsStatus.exceptionOrNull()

            if (
                error is UrException
                && error.errorType == ErrorType.NO_DATA
            ) {
                CcPaymentComponentStatus.Success(emptyList())
            } else {
                CcPaymentComponentStatus.Error(
                    error ?: Exception()
                )
            }
        }
    }

    private fun resolveValidPaymentComponents(
        validCreditCards: CcPaymentComponentStatus,
        validAchs: AchPaymentComponentStatus
    ): PaymentMethodTypesStatus {
        // Each of the four Success/Error pairings maps to one outcome, and a partial failure still
        // carries the methods from the side that loaded.
        return when {
            validCreditCards is CcPaymentComponentStatus.Success &&
             validAchs is AchPaymentComponentStatus.Success -> {
                PaymentMethodTypesStatus.Success(
                    paymentMethodFactory.create(
                        validCreditCards.list,
                        validAchs.list
                    )
                )
            }

            validCreditCards is CcPaymentComponentStatus.Success &&
             validAchs is AchPaymentComponentStatus.Error -> {
                // The card-only methods are kept, so cards can still be offered while ACH shows an
                // error.
                PaymentMethodTypesStatus.Error.AchError(
                    paymentMethodFactory.create(validCreditCards.list),
                    mapException(validAchs.achError)
                )
            }

            validCreditCards is CcPaymentComponentStatus.Error &&
             validAchs is AchPaymentComponentStatus.Success -> {
                PaymentMethodTypesStatus.Error.CcError(
                    paymentMethodFactory.create(achs = validAchs.list),
                    mapException(validCreditCards.ccError)
                )
            }

            validCreditCards is CcPaymentComponentStatus.Error &&
             validAchs is AchPaymentComponentStatus.Error -> {
                PaymentMethodTypesStatus.Error.AchCcError(
                    mapException(validAchs.achError),
                    mapException(validCreditCards.ccError)
                )
            }

            else -> {
                PaymentMethodTypesStatus.Error.AchCcError(
                    UrException(ErrorType.UNKNOWN, Exception()),
                    UrException(ErrorType.UNKNOWN, Exception())
                )
            }
        }
    }

    /**
     * A UrException passes through unchanged; any other throwable is wrapped as UNKNOWN, keeping
     * the original as its cause.
     */
    private fun mapException(exception: Throwable): UrException {
        return exception as? UrException
            ?: UrException(ErrorType.UNKNOWN, exception)
    }

    private suspend fun payAch(
        payment: PaymentMethod.AchPaymentMethod,
        vararg invoices: Invoice
    ): Result<PaymentConfirmation> {
        val ach = payment.ach

        // A missing profile or email becomes an empty string rather than stopping the payment.
        val profile = profileInteractor.getUserProfile()
        val email = profile?.email ?: ""

        // This local shadows the payment parameter; from here on, payment is the request that will
        // be submitted, not the chosen method.
        val payment = paymentFactory.createAchPayment(
            ach = ach,
            email = email,
            invoices = *invoices
        )

        // The service Result goes back unchanged, so pay does not throw on a service failure.
        return paymentService.makePayment(payment)
    }

    private suspend fun payCreditCard(
        payment: PaymentMethod.CreditCardPaymentMethod,
        vararg invoices: Invoice
    ): Result<PaymentConfirmation> {
        val creditCard = payment.creditCard

        val profile = profileInteractor.getUserProfile()
        val email = profile?.email ?: ""

        // Built the same way as the ACH payment, with the card taken from the selected method.
        val payment = paymentFactory.createCreditCardPayment(
            creditCard = creditCard,
            email = email,
            invoices = *invoices
        )

        return paymentService.makePayment(payment)
    }

    private fun onCreateAchPaymentSuccess(
        createResult: DomainCreateAchResult
    ): CreateAchResult {
        // Reading the result fields is wrapped, so any throwable comes back as
        // CreateAchResult.Error instead of propagating.
        return try {
            if (createResult.result == ResultValue.SUCCESS) {
                CreateAchResult.Success
            } else {
                // Any value other than SUCCESS becomes ErrorStatus with an empty first field and
                // the service message, or an empty string when the message is null.
                CreateAchResult.ErrorStatus("", createResult.message.orEmpty())
            }
        } catch (ex: Throwable) {
            CreateAchResult.Error(ex)
        }
    }

    private suspend fun getInvoiceById(invoiceId: InvoiceId): Invoice {
        // The non-null assertion turns an unknown or closed invoice id into a
        // NullPointerException, which every caller that resolves ids lets propagate.
        return invoicesModel.getOpenInvoiceById(invoiceId)!!
    }
}
