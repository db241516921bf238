/*
 * Runs the login flow by building a fresh LoginUseCase for each call, then executing it. The use
 * case gets the injected repositories, the credentials and the helpers held by the TrackingService
 * base. A failed Result is reported to the error logger, and any result is returned unchanged. The
 * token repository and region manager are overridden properties, so the base class and the use
 * case share the same instances.
 */
package com.elterel.unitedrentals.urshared.feature.login.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.repository.LoginRepository
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.login.usecase.LoginUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider
import com.elterel.unitedrentals.urshared.ui.invoices.InvoicesListStateHolder

/**
 * Constructor parameters without val are only passed to TrackingService, so errorLogger, analytics
 * and userSessionManager inside login resolve to members inherited from it.
 */
class LoginService(
    override val mobileTokenRepository: MobileTokenRepository,
    private val loginRepository: LoginRepository,
    private val userInfoRepository: UserInfoRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
    private val logger: SharedLogger,
    private val accountRepository: UserAccountsRepository,
    private val initialScreenProvider: InitialScreenProvider,
    private val invoicesListStateHolder: InvoicesListStateHolder,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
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
    suspend fun login(credentials: Credentials): Result<UserLoginStatus.Authenticated> {
        // A new use case is built per call because its params are derived from these credentials,
        // so nothing is carried over from a previous attempt.
        val loginUseCase = LoginUseCase(
            loginRepository,
            userInfoRepository,
            mobileTokenRepository,
            userSessionManager,
            regionConfigurationManager,
            LoginUseCase.Params.from(credentials),
            logger,
            analytics,
            accountRepository,
            initialScreenProvider,
            invoicesListStateHolder
        )
        // Only failures get extra handling here; an Authenticated result passes straight through
        // to the caller.
        val result = loginUseCase.execute()
        if (result.isFailure) {
            // The not-null assertion holds because a failed Result always carries an exception;
            // the tag is the runtime class's simple name.
            errorLogger.logNetworkError(this::class.simpleName.toString(), result.exceptionOrNull()!!)
        }
        return result
    }
}
