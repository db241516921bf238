/*
 * Fetches saved credit cards and payment surcharges for invoices, building a fresh use case on
 * each call and returning its Result unchanged. Both methods take the same failure path: first log
 * the error as a network error, then run a logout with reason SESSION_EXPIRED if the exception
 * counts as an expired session. The logger, analytics and logout dependencies are handed to
 * TrackingService and read back from it. clear() resets this service when the session is cleared.
 */
package com.elterel.unitedrentals.urshared.invoices.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.CreditCard
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.Surcharge
import com.elterel.unitedrentals.urshared.invoices.entity.creditcard.SurchargeParams
import com.elterel.unitedrentals.urshared.invoices.repository.CreditCardRepository
import com.elterel.unitedrentals.urshared.invoices.repository.SurchargeRepository
import com.elterel.unitedrentals.urshared.invoices.usecase.GetCreditCardsUseCase
import com.elterel.unitedrentals.urshared.invoices.usecase.GetSurchargeUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

import kotlin.Lazy

class CreditCardService(
    private val sharedLogger: SharedLogger,
    private val creditCardRepository: CreditCardRepository,
    private val surchargeRepository: SurchargeRepository,
    private val accountsService: AccountsService,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    regionConfigurationManager: RegionConfigurationManager,
    logoutDelegate: LogoutDelegate,
    userSessionManager: UserSessionManager,
    branchesErrorStateProvider: BranchesErrorStateProvider,
    transactionLoadingStateProvider: TransactionLoadingStateProvider,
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
),
    SessionClearable {
    /**
     * Builds a new GetCreditCardsUseCase from the repository and accounts service on each call, so
     * no use-case state carries from one call to the next.
     */
    suspend fun getCreditCards(): Result<List<CreditCard>> {
        val result = GetCreditCardsUseCase(
            creditCardRepository,
            accountsService
        ).execute()
        // The logger tag is the service's runtime class name, because in this plain lambda this is
        // the service, not the exception.
        result.onFailure {
            errorLogger.logNetworkError(
                this::class.simpleName.toString(),
                it
            )
        }
        // exceptionOrNull is null on success, so the logout check runs only for failures. Inside
        // apply the receiver is the thrown exception, and sessionClearables is resolved only here,
        // when a logout is actually built.
        result.exceptionOrNull()?.apply { if (isSessionExpired()) LogoutUseCase(
            sessionClearables.value,
            mobileTokenRepository,
            regionConfigurationManager,
            logoutDelegate,
            analytics.auth,
            userSessionManager,
            branchesErrorStateProvider,
            transactionLoadingStateProvider,
            LogoutReason.SESSION_EXPIRED
        ).execute() }
        // The original Result is returned whether or not a logout ran, so callers still see the
        // failure.
        return result
    }

    /**
     * Same flow as getCreditCards, except that the use case takes the caller's params and only the
     * surcharge repository.
     */
    suspend fun getSurcharge(params: SurchargeParams): Result<Surcharge> {
        val result = GetSurchargeUseCase(
            params,
            surchargeRepository
        ).execute()
        result.onFailure {
            errorLogger.logNetworkError(
                this::class.simpleName.toString(),
                it
            )
        }
        result.exceptionOrNull()?.apply { if (isSessionExpired()) LogoutUseCase(
            sessionClearables.value,
            mobileTokenRepository,
            regionConfigurationManager,
            logoutDelegate,
            analytics.auth,
            userSessionManager,
            branchesErrorStateProvider,
            transactionLoadingStateProvider,
            LogoutReason.SESSION_EXPIRED
        ).execute() }
        return result
    }

    /**
     * Overrides the base member with the same instance already passed to the TrackingService
     * constructor.
     */
    override val regionConfigurationManager: RegionConfigurationManager = regionConfigurationManager

    override suspend fun clear() {
        logClearInfo(sharedLogger)
        // Only the card repository is cancelled. The surcharge repository is left as it is on
        // clear.
        creditCardRepository.cancel()
    }
}
