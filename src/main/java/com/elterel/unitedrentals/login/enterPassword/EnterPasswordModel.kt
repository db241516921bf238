/*
 * Backs the enter-password login screen by running the login call and turning its outcome into
 * EnterPasswordViewData. A disabled profile and any failure are both turned into an Error value.
 * Failures are parsed into a LoginError, sent to the login error repository, and turned into a
 * user message plus a report flag. The class also maps the cached user profile into
 * ProfileInformation, exposes the default account, stores device and 2FA tokens, and accepts or
 * declines terms on the IO dispatcher. A pair of helpers joins email and password into one padded
 * string and splits them back apart using the same separator text.
 */
package com.elterel.unitedrentals.login.enterPassword

import android.content.Context
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.base.mvvm.Model
import com.elterel.unitedrentals.data.auth.AuthParserErrorParser
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.rx.SchedulersProvider
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.entities.exception.login.LoginError
import com.elterel.unitedrentals.entities.messages.MessageRepository
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.profile.ProfileInteractor
import com.elterel.unitedrentals.errormapper.RegistrationErrorMapper
import com.elterel.unitedrentals.login.ReportableErrorData
import com.elterel.unitedrentals.login.enterEmail.EnterEmailRepository
import com.elterel.unitedrentals.login.enterEmail.ModelViewData
import com.elterel.unitedrentals.login.presenters.LoginErrorMessageFactory
import com.elterel.unitedrentals.login.shared.LoginErrorRepository
import com.elterel.unitedrentals.login.shared.ProfileInformation
import com.elterel.unitedrentals.login.shared.ProfileInformationConfig
import com.elterel.unitedrentals.login.shared.ProfileInformationNames
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import com.elterel.unitedrentals.urshared.feature.login.usecase.AuthenticatedUserInitialScreen
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationService
import com.elterel.unitedrentals.urshared.profile.entity.UserLoginStatus
import com.elterel.unitedrentals.util.extensions.toReportableErrorData
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.withContext

/**
 * The Rx methods pass their streams to launchOnThreads from the base Model, which receives the
 * schedulers provider given here.
 */
open class EnterPasswordModel(
    private val emailRepository: EnterEmailRepository,
    schedulersProvider: SchedulersProvider,
    private val context: Context,
    private val localStore: LocalStore,
    private val profileInteractor: ProfileInteractor,
    private val messageRepository: MessageRepository,
    private val errorParser: AuthParserErrorParser,
    private val loginErrorMessageFactory: LoginErrorMessageFactory,
    private val accountRepository: AccountRepository,
    private val errorMapper: RegistrationErrorMapper,
    private val loginErrorRepository: LoginErrorRepository,
    private val loginService: LoginService,
    private val registrationService: RegistrationService,
) : Model(schedulersProvider) {

    /**
     * Requests a verification code for the email through the email repository, for the
     * forgot-password path.
     */
    open fun observeForgotPassword(email: String): Observable<ModelViewData> {
        val observable = emailRepository.getVerificationCode(email)
        return launchOnThreads(observable)
    }

    /**
     * A failed Result from login, a disabled profile, or any other error in the stream all reach
     * onErrorReturn, so subscribers receive an Error value instead of an error signal.
     */
    open fun observeLogin(email: String, password: String): Observable<EnterPasswordViewData> {
        val disposable = login(email, password)
            .map { status -> mapProfile(status.getOrThrow()) }
            .onErrorReturn { error -> onError(error) }
        return launchOnThreads(disposable)
    }

    /**
     * The event is sent to the login error repository before the view data is built, so each error
     * mapped here is reported once per call.
     */
    open fun onError(error: Throwable): EnterPasswordViewData {
        val loginError = errorParser.parse(error)
        loginErrorRepository.sendEvent(loginError)
        return EnterPasswordViewData.Error(
            ReportableErrorData(
                message = loginErrorMessageFactory.createTextMessage(loginError),
                reportAvailable = errorMapper.isReportAvailable(loginError)
            ),
            isInvalidPasswordError = loginError == LoginError.InvalidUserNameOrPassword,
        )
    }

    open fun parseError(error: Throwable): UrException? = profileInteractor.handleGlobalException(error)

    /**
     * Wraps the suspending login call in a Single and converts it to an Observable so it fits the
     * Rx chain in observeLogin.
     */
    private fun login(email: String, password: String) = rxSingle {
        loginService.login(Credentials(email, password))
    }.toObservable()

    private fun getUserProfile() = profileInteractor.getUserProfile()

    open fun saveDeviceToken(token: String) {
        messageRepository.saveDeviceToken(token)
    }

    /**
     * The exception thrown for a disabled profile is caught by onErrorReturn in observeLogin and
     * passed on to onError.
     */
    private fun mapProfile(
        authenticatedProfile: UserLoginStatus.Authenticated
    ): EnterPasswordViewData =
        if (authenticatedProfile.initialScreen == AuthenticatedUserInitialScreen.DISABLED_PROFILE) {
            throw InvalidDataException("Disabled profile")
        } else {
            EnterPasswordViewData.Success(authenticatedProfile)
        }

    open fun getEmptyPasswordText(): String =
        context.resources.getString(R.string.validator_required_field)

    /**
     * Returns null when the interactor has no profile; otherwise returns the mapped information.
     */
    open fun getProfileInformation() = getUserProfile()?.let { profile ->
        mapProfileEntityToProfileInformation(profile)
    }

    open fun getDefaultAccount(): Account? = accountRepository.getDefaultAccount()

    private fun mapProfileEntityToProfileInformation(
        profile: ProfileEntity
    ): ProfileInformation {
        // A missing personal or work phone becomes an empty string, and showAcceptTerms is always
        // false here.
        return ProfileInformation(
            names = ProfileInformationNames(
                email = profile.email,
                name = profile.firstName,
                surname = profile.lastName,
                phone = profile.personalPhone ?: "",
                altPhone = profile.workPhone ?: "",
                id = profile.dalUserGuid
            ),
            configs = ProfileInformationConfig(
                showAcceptTerms = false,
                isReturningUser = profile.isReturningUser,
                isUREmployee = profile.isEmployee,
                hasLinkedAccount = profile.hasAccounts,
                hasDefaultAccount = profile.hasDefaultAccount
            )
        )
    }

    open fun saveVerificationToken(verificationCode: String) {
        localStore.save2FAToken(verificationCode)
    }

    /***
     * Pads the joined credentials with '=' so their length is a multiple of 16.
     */
    fun formatEmailAndPassword(
        email: String,
        password: String
    ): String {
        // The template has no dollar sign, so the separator is the literal braced text, and it
        // follows each part. For example, a 37-character result gets 16 - 5 = 11 '=' appended to
        // reach 48, while a 32-character result is returned unchanged.
        val credential = "${email}{credential_separator}${password}{credential_separator}"
        return if (credential.length % 16 == 0) {
            credential
        } else {
            credential.padEnd(
                length = credential.length + (16 - (credential.length % 16)),
                padChar = '='
            )
        }
    }

    fun extractEmailAndPassword(
        text: String
    ): Credentials {
        // The padding after the trailing separator ends up in a third element and is ignored. Text
        // without a separator makes list[1] throw IndexOutOfBoundsException.
        val list = text.split("{credential_separator}")
        return Credentials(email = list[0], password = list[1])
    }

    /**
     * Decodes the bytes as UTF-8 before splitting them.
     */
    fun extractLoginCredentials(byteArray: ByteArray): Credentials =
        extractEmailAndPassword(String(byteArray, Charsets.UTF_8))

    /**
     * Maps the error through the registration error mapper, unlike onError, which uses the login
     * error parser.
     */
    open fun handleError(error: Throwable): ReportableErrorData =
        errorMapper.map(error).toReportableErrorData()

    /**
     * Runs the service call on the IO dispatcher and returns its Result unchanged.
     */
    suspend fun acceptTerms(): Result<AuthenticatedUserInitialScreen> =
        withContext(Dispatchers.IO) {
            registrationService.acceptTermsOfUser()
        }

    /**
     * Any value the service returns is discarded.
     */
    suspend fun declineTerms() {
        withContext(Dispatchers.IO) {
            registrationService.declineTermsOfUse()
        }
    }
}
