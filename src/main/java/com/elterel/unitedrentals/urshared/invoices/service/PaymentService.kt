/*
 * Submits invoice payments and tells whether a country supports them. makePayment sanitises the
 * Payment, runs it through a fresh MakePaymentUseCase bound to the injected repository, and passes
 * the Result through tracking wrappers inherited from TrackingService. Apart from repository and
 * sanitiser, every constructor argument goes straight to the TrackingService constructor. The
 * country check sits in the companion, so it can be called before any service instance exists.
 */
package com.elterel.unitedrentals.urshared.invoices.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.entity.payment.Payment
import com.elterel.unitedrentals.urshared.invoices.entity.payment.PaymentConfirmation
import com.elterel.unitedrentals.urshared.invoices.repository.PaymentRepository
import com.elterel.unitedrentals.urshared.invoices.usecase.MakePaymentUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.transactions.entity.Country

/**
 * regionConfigurationManager is declared override val, so it both overrides a member of
 * TrackingService and is handed to its constructor.
 */
class PaymentService(
    private val repository: PaymentRepository,
    private val sanitiser: Sanitiser,

    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider
) : TrackingService(
    errorLogger,
    analytics,
    sessionClearables,
    mobileTokenRepository,
    regionConfigurationManager,
    logoutDelegate,
    userSessionManager,
    branchesErrorStateProvider,
    transactionLoadingStateProvider
) {

    companion object {
        /**
         * These are the country codes for which payment is blocked, and matching against them
         * ignores case.
         */
        private val noPaymentAbilityCountryCodes = listOf<String>(
            Country.Belgium.countryCode,
            Country.France.countryCode,
            Country.Germany.countryCode,
            Country.Netherlands.countryCode,
            Country.UnitedKingdom.countryCode
        )

        /**
         * Null or empty input gives false; otherwise the result is true only if no listed code
         * equals countryCode ignoring case, so a listed code written in lower case still gives
         * false.
         */
        fun isPaymentAvailableInCountry(countryCode: String?): Boolean {
            if (countryCode.isNullOrEmpty()) {
                return false
            }
            return noPaymentAbilityCountryCodes.any { it.equals(countryCode, ignoreCase = true) }
                .not()
        }
    }


    /**
     * Failure tracking is applied to the use-case Result before session tracking, and the caller
     * receives that tracked Result.
     */
    suspend fun makePayment(payment: Payment): Result<PaymentConfirmation> {

        val sanitised = sanitiser.sanitise<Payment>(payment)

        return MakePaymentUseCase(
            params = sanitised,
            paymentRepository = repository
        ).execute()
            .withFailureTracking()
            .withSessionTracking()
    }
}
