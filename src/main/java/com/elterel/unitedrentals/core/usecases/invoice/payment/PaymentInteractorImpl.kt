/*
 * Builds the invoice payment flow on RxJava: it fetches saved credit cards and ACH accounts as
 * separate streams, then merges their success or error statuses into one PaymentMethodTypesStatus.
 * After a partial failure, only the failed side is fetched again, paired with the other side's
 * status read from its cache. Payments, surcharge lookups and ACH creation wrap suspending service
 * calls in rxSingle, so the call runs on subscription and emits one item. Permission checkers
 * decide whether a side is fetched at all, and service failures become status values rather than
 * stream errors.
 */
package com.elterel.unitedrentals.core.usecases.invoice.payment

import com.elterel.unitedrentals.core.usecases.profile.ProfileInteractor
import com.elterel.unitedrentals.entities.base.SingleValueRepository
import com.elterel.unitedrentals.entities.exception.UrException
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
import com.elterel.unitedrentals.entities.permission.UserPermissionChecker
import com.elterel.unitedrentals.entities.permission.UserPermissionCheckerResult
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException as SharedUrException
import com.elterel.unitedrentals.urshared.app.utils.ResultValue
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.ach.CreateAchParams
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.SurchargeParams
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation
import com.elterel.unitedrentals.urshared.invoices.service.AchService
import com.elterel.unitedrentals.urshared.invoices.service.CreditCardService
import com.elterel.unitedrentals.urshared.invoices.service.PaymentService

import io.reactivex.rxjava3.core.Observable

import kotlinx.coroutines.rx3.rxSingle

/**
 * The two component caches are only read here, never written; they hold the status of the side
 * that did not fail when getAvailablePaymentMethods(errorType) retries.
 */
class PaymentInteractorImpl(
    private val paymentMethodFactory: PaymentMethodFactory,
    private val paymentFactory: PaymentFactory,
    private val achValidPaymentComponentCache: SingleValueRepository<AchPaymentComponentStatus>,
    private val ccValidPaymentComponentCache: SingleValueRepository<CcPaymentComponentStatus>,
    private val userPermissionChecker: UserPermissionChecker,
    private val achPaymentMethodPermissionChecker: AchPaymentMethodPermissionChecker,
    private val creditCardPaymentMethodPermissionChecker: CreditCardPaymentMethodPermissionChecker,
    private val paymentMethodsWithRules: PaymentMethodsWithRules,
    private val profileInteractor: ProfileInteractor,
    private val creditCardService: CreditCardService,
    private val achService: AchService,
    private val paymentService: PaymentService,
) : PaymentInteractor {

    /**
     * combineLatest emits once both sources have emitted. Each source below emits a single item
     * and turns errors into values, so this yields one merged status.
     */
    override fun getAvailablePaymentMethods(): Observable<PaymentMethodTypesStatus> {
        return Observable.combineLatest(
            creditCardObservable(),
            achObservable()
        ) { validCreditCards: CcPaymentComponentStatus, validAchs: AchPaymentComponentStatus ->
            resolveValidPaymentComponents(validCreditCards, validAchs)
        }
    }

    /**
     * Retries after an earlier result. For CcError, only cards are fetched again and paired with
     * the cached ACH status; if that cache is empty, both sides are fetched again. AchError
     * mirrors this, and AchCcError always fetches both.
     */
    override fun getAvailablePaymentMethods(errorType: PaymentMethodTypesStatus.Error): Observable<PaymentMethodTypesStatus> {
        return when (errorType) {
            is PaymentMethodTypesStatus.Error.CcError -> {
                val validAchs = achValidPaymentComponentCache.get()
                if (validAchs != null) {
                    creditCardObservable().map { validCreditCards ->
                        resolveValidPaymentComponents(validCreditCards, validAchs)
                    }
                } else {
                    getAvailablePaymentMethods()
                }
            }
            is PaymentMethodTypesStatus.Error.AchError -> {
                val validCreditCards = ccValidPaymentComponentCache.get()
                if (validCreditCards != null) {
                    achObservable().map { validAchs: AchPaymentComponentStatus ->
                        resolveValidPaymentComponents(validCreditCards, validAchs)
                    }
                } else {
                    getAvailablePaymentMethods()
                }
            }
            is PaymentMethodTypesStatus.Error.AchCcError -> getAvailablePaymentMethods()
        }
    }

    /**
     * Maps the four success/error pairs to a status. For example, cards Success with ACH Error
     * gives AchError, which carries the methods built from cards alone plus the ACH error passed
     * through handleGlobalException.
     */
    private fun resolveValidPaymentComponents(
        validCreditCards: CcPaymentComponentStatus,
        validAchs: AchPaymentComponentStatus
    ): PaymentMethodTypesStatus {
        return if (validCreditCards is CcPaymentComponentStatus.Success &&
            validAchs is AchPaymentComponentStatus.Success
        ) {
            val paymentMethodTypesMap =
                paymentMethodFactory.create(validCreditCards.list, validAchs.list)
            PaymentMethodTypesStatus.Success(paymentMethodTypesMap)
        } else if (validCreditCards is CcPaymentComponentStatus.Success &&
            validAchs is AchPaymentComponentStatus.Error
        ) {
            val paymentMethodTypesMap =
                paymentMethodFactory.create(validCreditCards.list)
            PaymentMethodTypesStatus.Error.AchError(
                paymentMethodTypesMap,
                handleGlobalException(validAchs.achError)
            )
        } else if (validCreditCards is CcPaymentComponentStatus.Error &&
            validAchs is AchPaymentComponentStatus.Success
        ) {
            // The named argument passes only the ACH list to the factory, because the card side
            // failed.
            val paymentMethodTypesMap =
                paymentMethodFactory.create(
                    achs = validAchs.list
                )
            PaymentMethodTypesStatus.Error.CcError(
                paymentMethodTypesMap,
                handleGlobalException(validCreditCards.ccError)
            )
        } else if (validCreditCards is CcPaymentComponentStatus.Error &&
            validAchs is AchPaymentComponentStatus.Error
        ) {
            // Both sides failed, so no payment methods are built; only the two mapped errors are
            // returned.
            PaymentMethodTypesStatus.Error.AchCcError(
                handleGlobalException(validAchs.achError),
                handleGlobalException(validCreditCards.ccError)
            )
        } else PaymentMethodTypesStatus.Error.AchCcError(
            UrException(),
            UrException()
        )
    }

    /**
     * Without ACH permission, this emits an empty success at once, so the merged status can still
     * succeed with cards only.
     */
    private fun achObservable(): Observable<AchPaymentComponentStatus> {
        return if (achPaymentMethodPermissionChecker.hasAchPaymentPermission()) {
            rxSingle {
                achService.getAch()
            }
                .toObservable()
                .map { result ->
                    if (result.isSuccess) {
                        try {
                            AchPaymentComponentStatus.Success(result.getOrThrow())
                        } catch (t: Throwable) {
                            AchPaymentComponentStatus.Error(t)
                        }
                    } else {
                        // A failed Result whose exception is the shared UrException with NO_DATA
                        // counts as an empty success, not an error.
                        val exception = result.exceptionOrNull()
                        // "No data" from the service means there are simply no saved accounts
                        if (exception is SharedUrException && exception.errorType == ErrorType.NO_DATA) {
                            AchPaymentComponentStatus.Success(emptyList())
                        } else {
                            // A failed Result with no exception still yields an Error with a plain
                            // Exception, so Error always has a cause.
                            AchPaymentComponentStatus.Error(exception ?: Exception())
                        }
                    }
                }
                .onErrorReturn { AchPaymentComponentStatus.Error(it) }
        } else {
            Observable.just(AchPaymentComponentStatus.Success(emptyList()))
        }
    }

    /**
     * Follows the same rules as achObservable, applied to credit cards and their permission
     * checker.
     */
    private fun creditCardObservable(): Observable<CcPaymentComponentStatus> {
        return if (creditCardPaymentMethodPermissionChecker.hasCreditCardPaymentPermission()) {
            rxSingle {
                creditCardService.getCreditCards()
            }
                .toObservable()
                .map { result ->
                    if (result.isSuccess) {
                        try {
                            CcPaymentComponentStatus.Success(result.getOrThrow())
                        } catch (t: Throwable) {
                            CcPaymentComponentStatus.Error(t)
                        }
                    } else {
                        val exception = result.exceptionOrNull()
                        // "No data" from the service means there are simply no saved cards
                        if (exception is SharedUrException && exception.errorType == ErrorType.NO_DATA) {
                            CcPaymentComponentStatus.Success(emptyList())
                        } else {
                            CcPaymentComponentStatus.Error(exception ?: Exception())
                        }
                    }
                }
                .onErrorReturn { CcPaymentComponentStatus.Error(it) }
        } else {
            Observable.just(CcPaymentComponentStatus.Success(emptyList()))
        }
    }

    /**
     * The rules are evaluated when this method is called, not on subscription; the stream just
     * replays that single value. The ACH permission flag is passed so the rules can account for
     * it.
     */
    override fun getAvailablePaymentMethodsForInvoices(
        vararg invoice: Invoice,
        paymentMethod: List<PaymentMethod>,
    ): Observable<PaymentMethodsRulesResult> {
        return Observable.just(
            paymentMethodsWithRules(
                paymentMethod,
                achPaymentMethodPermissionChecker.hasAchPaymentPermission(),
                *invoice
            )
        )
    }

    override fun pay(
        payment: PaymentMethod,
        vararg invoices: Invoice,
    ): Observable<Result<PaymentConfirmation>> {
        // The when has no else, so a new PaymentMethod subtype would stop this from compiling
        // until a branch is added.
        return when (payment) {
            is PaymentMethod.AchPaymentMethod -> payAch(payment, *invoices)
            is PaymentMethod.CreditCardPaymentMethod -> payCreditCard(payment, *invoices)
        }
    }

    private fun payAch(
        payment: PaymentMethod.AchPaymentMethod,
        vararg invoices: Invoice,
    ): Observable<Result<PaymentConfirmation>> {
        // The profile lookup and request building run inside the coroutine, so they happen on
        // subscription. A missing profile or email falls back to an empty string. The service
        // Result is emitted as-is, so payment failures arrive as a failed Result rather than an
        // error signal.
        return rxSingle {
            val ach = payment.ach
            val email = profileInteractor.getUserProfile()?.email ?: ""
            val requestPayment = paymentFactory.createAchPayment(ach, email, *invoices)
            paymentService.makePayment(requestPayment)
        }.toObservable()
    }

    private fun payCreditCard(
        payment: PaymentMethod.CreditCardPaymentMethod,
        vararg invoices: Invoice,
    ): Observable<Result<PaymentConfirmation>> {
        return rxSingle {
            val creditCard = payment.creditCard
            val email = profileInteractor.getUserProfile()?.email ?: ""
            val requestPayment = paymentFactory.createCreditCardPayment(creditCard, email, *invoices)
            paymentService.makePayment(requestPayment)
        }.toObservable()
    }

    /**
     * The Result is passed through unchanged; any error thrown by the call itself reaches
     * subscribers as an Rx error.
     */
    override fun getSurcharges(params: SurchargeParams): Observable<Result<Surcharge>> {
        return rxSingle {
            creditCardService.getSurcharge(params)
        }.toObservable()
    }

    override fun getPaymentPermission(): Observable<UserPermissionCheckerResult> {
        // fromCallable defers the permission check until subscription, and each subscriber
        // triggers a fresh evaluation.
        return Observable.fromCallable { userPermissionChecker.getPayInvoicesPermissionResult() }
    }

    override fun handleGlobalException(error: Throwable): UrException =
        profileInteractor.handleGlobalException(error)

    /**
     * Without ACH permission, this returns an Error at once and the service is never called.
     */
    override fun createAchPaymentMethod(
        data: CreateAchParams,
    ): Observable<CreateAchResult> {
        return if (achPaymentMethodPermissionChecker.hasAchPaymentPermission()) {
            rxSingle { achService.createAch(data) }
                .toObservable()
                .map { result ->
                    if (result.isSuccess) {
                        try {
                            val createAchRes = result.getOrThrow()
                            // A returned response whose result is not SUCCESS becomes ErrorStatus,
                            // carrying an empty first argument and the service message, or an
                            // empty string if that is null.
                            if (createAchRes.result == ResultValue.SUCCESS) {
                                CreateAchResult.Success
                            } else {
                                CreateAchResult.ErrorStatus("", createAchRes.message ?: "")
                            }
                        } catch (t: Throwable) {
                            CreateAchResult.Error(t)
                        }
                    } else {
                        // A failed Result keeps its raw exception here, while errors thrown in the
                        // stream are first mapped through handleGlobalException below.
                        CreateAchResult.Error(result.exceptionOrNull() ?: Exception())
                    }
                }
                .onErrorReturn { CreateAchResult.Error(handleGlobalException(it)) }
        } else {
            Observable.just(CreateAchResult.Error(UrException()))
        }
    }
}
