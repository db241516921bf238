/*
 * Runs the steps of account registration: checking an email, sending and verifying an emailed
 * two-factor code, saving personal data, creating a password and then logging in, and accepting or
 * declining the terms of use. Each public method builds a new use case on every call, passing it
 * the relevant repositories and its inputs, which are usually sanitised first. It then runs the
 * use case and passes the resulting Result through trackError from TrackingService. The class
 * keeps no mutable state of its own, so anything that carries over between steps lives in the
 * injected repositories and providers.
 */
package com.elterel.unitedrentals.urshared.feature.registration.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.ApplicationService
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.app.utils.SafeInvoker
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.sanitaizer.Sanitiser
import com.elterel.unitedrentals.urshared.data.sanitaizer.sanitise
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.feature.login.usecase.InitialScreenProvider
import com.elterel.unitedrentals.urshared.feature.logout.LogoutUseCase
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.entity.Email
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationAccountStatus
import com.elterel.unitedrentals.urshared.feature.registration.entity.RegistrationProfile
import com.elterel.unitedrentals.urshared.feature.registration.entity.UserPersonalData
import com.elterel.unitedrentals.urshared.feature.registration.providers.RegistrationTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.repository.AcceptTermsOfUseRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.AuthorizeWithTwoFactorCodeRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.EmailCheckRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SaveUserPersonalDataRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SendTwoFactorAuthCodeRepository
import com.elterel.unitedrentals.urshared.feature.registration.repository.SetUserPasswordRepository
import com.elterel.unitedrentals.urshared.feature.registration.usecase.AcceptTermsOfUseUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.CreatePasswordUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.DeclineTermsOfUseUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.EmailCheckUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.SaveUserPersonalDataUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.SendTwoFactorAuthOnEmailAndGetVerificationCodeUseCase
import com.elterel.unitedrentals.urshared.feature.registration.usecase.VerifyCodeFromEmailUseCase
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.urshared.profile.repository.PendingTermsAcceptanceRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Only the constructor parameters declared with val are used directly here; the rest go straight
 * to the TrackingService superclass, and regionConfigurationManager also overrides a member of it.
 */
class RegistrationService(
    private val loginService: LoginService,
    private val emailCheckRepository: EmailCheckRepository,
    private val sendTwoFactorAuthCodeRepository: SendTwoFactorAuthCodeRepository,
    private val registrationRemoteConfigService: RegistrationRemoteConfigService,
    private val authorizeWithTwoFactorCodeRepository: AuthorizeWithTwoFactorCodeRepository,
    private val saveUserPersonalDataRepository: SaveUserPersonalDataRepository,
    private val setUserPasswordRepository: SetUserPasswordRepository,
    private val acceptTermsOfUseRepository: AcceptTermsOfUseRepository,
    private val registrationTokenProvider: RegistrationTokenProvider,
    private val remoteConfigService: RemoteConfigService,
    private val initialScreenProvider: InitialScreenProvider,

    private val pendingTermsAcceptanceRepository: PendingTermsAcceptanceRepository,
    private val sanitiser: Sanitiser,
    private val profileRepository: UserInfoRepository,
    private val applicationService: ApplicationService,
    private val safeInvoker: SafeInvoker,
    errorLogger: ErrorAnalyticsLogger,
    analytics: Analytics,
    sessionClearables: Lazy<List<SessionClearable>>,
    mobileTokenRepository: MobileTokenRepository,
    override val regionConfigurationManager: RegionConfigurationManager,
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
    transactionLoadingStateProvider,
) {

    // The raw string is sanitised and then wrapped in a new Email, so the use case never sees the
    // caller's unsanitised value.
    suspend fun emailCheck(email: Email): Result<RegistrationAccountStatus> {
        return EmailCheckUseCase(
            Email(email.value.sanitise()), emailCheckRepository, registrationRemoteConfigService
        ).execute().trackError()
    }

    suspend fun sendTwoFactorAuthCodeOnEmailAndGetVerificationCode(
        email: String
    ): Result<String> {
        // The email is sanitised before it is sent; whatever string the use case produces on
        // success is returned to the caller unchanged.
        return SendTwoFactorAuthOnEmailAndGetVerificationCodeUseCase(
            email.sanitise(),
            sendTwoFactorAuthCodeRepository
        ).execute().trackError()
    }

    suspend fun verifyCodeFromEmail(
        email: Email,
        emailCode: String,
        verificationCode: String,
    ): Result<RegistrationProfile> {
        // The email, the emailed code and the verification code are all sanitised. The token
        // provider is handed to the use case, so its effect on the provider depends on that use
        // case.
        return VerifyCodeFromEmailUseCase(
            Email(email.value.sanitise()),
            emailCode.sanitise(),
            verificationCode.sanitise(),
            authorizeWithTwoFactorCodeRepository,
            registrationTokenProvider
        ).execute().trackError()
    }

    suspend fun saveUserPersonalData(
        userPersonalData: UserPersonalData
    ): Result<Unit> {
        // Here the whole UserPersonalData object goes through the injected Sanitiser instance,
        // unlike the other methods, which call the sanitise extension on each string.
        return SaveUserPersonalDataUseCase(
            userPersonalData = sanitiser.sanitise(userPersonalData),
            repository = saveUserPersonalDataRepository
        ).execute().trackError()
    }

    suspend fun createPassword(
        email: String,
        password: String
    ): Result<UserLoginStatus.Authenticated> {
        // Only the email is sanitised; the password goes to the repository exactly as given. On
        // failure, getOrElse returns from createPassword itself, so login is never attempted. That
        // failure has already been passed through trackError.
        CreatePasswordUseCase(
            email.sanitise(),
            password,
            setUserPasswordRepository
        ).execute().trackError().getOrElse { error -> return Result.failure(error) }

        // The credentials are built from the email as the caller passed it, not the sanitised copy
        // that was given to the password use case.
        val credentials = Credentials(email, password)
        // Login runs only after the password was set successfully, and its own Result is tracked
        // separately from the password step.
        return loginService.login(credentials).trackError()
    }

    suspend fun hasPendingTermsAcceptance(): Boolean {
        // The elvis return gives false when there is no default profile or it has no email.
        // Otherwise the result is true exactly when the repository finds a pending entry for that
        // email.
        return pendingTermsAcceptanceRepository.getByEmail(
            profileRepository.getDefault()?.email?.value ?: return false
        ) != null
    }

    suspend fun acceptTermsOfUser(): Result<AuthenticatedUserInitialScreen> {
        // Runs with no arguments from the caller. The use case draws the user from
        // profileRepository and the pending entry from pendingTermsAcceptanceRepository, and it
        // decides the initial screen to return through initialScreenProvider.
        return AcceptTermsOfUseUseCase(
            repository = acceptTermsOfUseRepository,
            profileRepository = profileRepository,
            errorLogger = errorLogger,
            remoteConfigService = remoteConfigService,
            initialScreenProvider = initialScreenProvider,
            pendingTermsAcceptanceRepository = pendingTermsAcceptanceRepository,
        ).execute().trackError()
    }

    suspend fun declineTermsOfUse(): Result<Unit> {
        // The returned Result is the one from the decline use case, already passed through
        // trackError, whatever the logout that follows does.
        return DeclineTermsOfUseUseCase(
            repository = acceptTermsOfUseRepository
        ).execute().trackError().also {
            // Because also runs on any Result, logout is requested after both a successful and a
            // failed decline.
            safeInvoker.safeInvoke {
                // The TERMS_OF_USE_DECLINED reason is passed to ApplicationService, which decides
                // what the logout does with it.
                applicationService.logout(reason = LogoutReason.TERMS_OF_USE_DECLINED)
            }
        }
    }
}
