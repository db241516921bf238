/*
 * Runs onsite contact reads, creation and updates as use cases over the injected repositories,
 * wrapping each write in runCatching so any thrown error becomes a failed Result. Creation
 * resolves the default account, checks local duplicates, optionally checks remote duplicates, then
 * creates the contact and adds it to the contact cache. Updates either change the profile's work
 * phone and rewrite its cached contact, or run a phone/email duplicate check followed by a
 * cache-only update. All paths share onsiteContactsRepository's cache, which clear() empties when
 * the session ends.
 */
package com.elterel.unitedrentals.urshared.onsitecontacts.service

import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.urshared.analytics.ErrorAnalyticsLogger
import com.elterel.unitedrentals.urshared.app.SessionClearable
import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.app.TrackingService
import com.elterel.unitedrentals.urshared.app.UserSessionManager
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.navigation.LogoutDelegate
import com.elterel.unitedrentals.urshared.app.shared.PhoneNumber
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.branches.data.state.BranchesErrorStateProvider
import com.elterel.unitedrentals.urshared.data.cache.LoadMode
import com.elterel.unitedrentals.urshared.data.network.ktor.HttpError
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.CreateContactOperation
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContact
import com.elterel.unitedrentals.urshared.onsitecontacts.entity.OnsiteContactId
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.CreateContactRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.repository.OnsiteContactsRepository
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.CheckContactDuplicatesUseCase
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.CheckIsProfileUseCase
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.CreateContactUseCase
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.GetOnsiteContactsByIdUseCase
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.GetOnsiteContactsUseCase
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.LocalDuplicateCheckStrategy
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.RemoteDuplicateCheckStrategy
import com.elterel.unitedrentals.urshared.onsitecontacts.usecase.UpdateContactInCacheOnlyUseCase
import com.elterel.unitedrentals.urshared.profile.entity.PhoneResolver
import com.elterel.unitedrentals.urshared.profile.repository.PhoneRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import com.elterel.unitedrentals.urshared.profile.repository.UserInfoRepository
import com.elterel.unitedrentals.urshared.profile.usecase.UpdateWorkPhoneUseCase
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.telematics.usecase.overrideErrorTypeToSuccess
import com.elterel.unitedrentals.urshared.transactions.data.state.TransactionLoadingStateProvider

/**
 * Only the fields marked private val are used here; the rest go straight to the TrackingService
 * constructor, and regionConfigurationManager is also exposed as an override.
 */
class OnsiteContactsService (
    private val onsiteContactsRepository: OnsiteContactsRepository,
    private val accountRepository: UserAccountsRepository,
    private val profileRepository: UserInfoRepository,
    private val phoneRepository: PhoneRepository,
    private val createContactRepository: CreateContactRepository,
    private val localDuplicateCheckStrategy: LocalDuplicateCheckStrategy,
    private val remoteDuplicateCheckStrategy: RemoteDuplicateCheckStrategy,
    private val phoneResolver: PhoneResolver,
    private val phoneFormatter: SharedPhoneFormatter,
    private val sharedLogger: SharedLogger,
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
    transactionLoadingStateProvider
), SessionClearable {

    /**
     * Defaults to a remote load; the use case result gets failure tracking and then session
     * tracking before it is returned.
     */
    suspend fun getOnsiteContacts(loadMode: LoadMode = LoadMode.REMOTE) =
        GetOnsiteContactsUseCase(
            onsiteContactsRepository,
            accountRepository,
            loadMode
        ).execute().withFailureTracking().withSessionTracking()

    /**
     * Unlike the list call this result is not tracked, and updateContact turns its failure into
     * null via getOrNull to fall back to a profile-built contact.
     */
    suspend fun getOnsiteContact(id: OnsiteContactId) =
        GetOnsiteContactsByIdUseCase(
            onsiteContactsRepository,
            accountRepository,
            id
        ).execute()

    /**
     * Returns a Result whose success is either DuplicateLinkedToAccount, which stops before
     * anything is created, or ContactCreated; every exception thrown inside, including getOrThrow
     * rethrows, becomes the failure.
     */
    suspend fun createContact(
        firstName: String,
        lastName: String,
        phone: String,
        email: String? = null,
        skipNamesValidation: Boolean = false,
    ) = runCatching {
        // error throws IllegalStateException, which runCatching catches, so a user without a
        // default account gets a failed Result.
        val userAccountsModel = accountRepository.getDefaultAccount() ?: error("No default account found")

        // The local check compares all supplied fields; a failed check is rethrown by getOrThrow
        // and aborts creation.
        val localDupes = CheckContactDuplicatesUseCase(
            phoneResolver,
            localDuplicateCheckStrategy,
            userAccountsModel,
            firstName,
            lastName,
            phone,
            email
        ).execute().getOrThrow()
        // Any local match returns the matches instead of calling the create endpoint.
        if (localDupes.isNotEmpty()) {
            return@runCatching CreateContactOperation.DuplicateLinkedToAccount(localDupes)
        }

        //remote duplicates check, but ignore NO_DATA is its on purpose
        if (!skipNamesValidation) {
            // Runs only when name validation is not skipped; a NO_DATA error is turned into an
            // empty list so "no remote matches" lets creation continue, while other errors still
            // fail it.
            val remoteDupes = CheckContactDuplicatesUseCase(
                phoneResolver,
                remoteDuplicateCheckStrategy,
                userAccountsModel,
                firstName,
                lastName,
                phone,
                email
            ).execute()
                .overrideErrorTypeToSuccess(ErrorType.NO_DATA, emptyList())
                .getOrThrow()
            // Remote matches are reported the same way as local ones, so callers cannot tell which
            // check found them.
            if (remoteDupes.isNotEmpty()) {
                return@runCatching CreateContactOperation.DuplicateLinkedToAccount(remoteDupes)
            }
        }

        // countryCode comes from the default account rather than from the phone input.
        CreateContactUseCase(
            createContactRepository,
            accountId = userAccountsModel.id.value,
            firstName = firstName,
            lastName = lastName,
            phone = phone,
            email = email,
            countryCode = userAccountsModel.country
        ).execute()
            .onFailure { it.checkContactExistException() }
            .getOrThrow()
            .let {
                // Caching the returned contact lets later getOnsiteContact or cache reads see it
                // without a remote reload.
                onsiteContactsRepository.addContactToCache(it.contact)
                return@runCatching CreateContactOperation.ContactCreated(it.contact)
            }
    }.withFailureTracking().withSessionTracking()

    /**
     * On a failed create, rethrows as CONTACT_EXIST only when the inner HttpError response text
     * contains the server's duplicate-email message; otherwise it returns normally and getOrThrow
     * rethrows the original error.
     */
    @Throws(UrException::class)
    private fun Throwable?.checkContactExistException() {
        // A null receiver or any non-UrException fails the is-check, so nothing is thrown here.
        if (this is UrException && (this.innerException as? HttpError)?.response?.contains(other = "Cannot create user with the email address provided.") == true) {
            throw UrException(
                ErrorType.CONTACT_EXIST,
                this
            )
        }
    }

    /**
     * Success is always ContactCreated or DuplicateLinkedToAccount, reusing the creation result
     * types for updates.
     */
    suspend fun updateContact(guid: String, phone: String? = null, email: String? = null) = runCatching {
        // An empty string counts as missing, so ("", null) fails just like (null, null).
        if(phone.isNullOrEmpty() && email.isNullOrEmpty()) error("No phone nor email")
        val isProfile = CheckIsProfileUseCase(profileRepository, guid).execute()
        val userAccountsModel = accountRepository.getDefaultAccount() ?: error("No default account found")
        // A profile contact with only an email skips this branch and goes through the cache-only
        // update path instead.
        val updatingProfileContact = isProfile && !phone.isNullOrEmpty()

        if (updatingProfileContact) {
            //update phone
            UpdateWorkPhoneUseCase(
                phoneRepository,
                profileRepository,
                phone,
                phoneResolver
            ).execute().getOrThrow()
            //update contact in cache
            val contact = getOnsiteContact(OnsiteContactId(guid)).getOrNull() ?: run {
                // No cached contact for the guid means one is built from the default profile;
                // without a profile the update fails after the work phone was already saved.
                val profile = profileRepository.getDefault() ?: error("No profile")
                OnsiteContact(
                    OnsiteContactId(guid),
                    null,
                    "",
                    "",
                    "",
                    userAccountsModel.id.value,
                    "",
                    profile.firstName,
                    profile.lastName,
                    null,
                    profile.email.value,
                    null,
                    PhoneNumber(phone, phoneFormatter.formatPhone(phone, userAccountsModel.country)),
                    PhoneNumber(profile.personalPhone ?: "", phoneFormatter.formatPhone(profile.personalPhone, userAccountsModel.country))
                )
            }
            // The phone is overwritten even on a cached contact, formatted with the account's
            // country.
            val updatedContact = contact.copy(phone = PhoneNumber(phone, phoneFormatter.formatPhone(phone, userAccountsModel.country)))
            // Replaces the cache entry so reads reflect the new work phone.
            onsiteContactsRepository.addContactToCache(updatedContact)
            return@runCatching CreateContactOperation.ContactCreated(updatedContact)
        } else {
            //local check must ignore name because don't need to warn add duplicated contact that belongs to the profile in any way
            val localDupes = CheckContactDuplicatesUseCase(
                phoneResolver,
                localDuplicateCheckStrategy,
                userAccountsModel,
                "",
                "",
                phone,
                email
            ).execute().getOrThrow()
            // Matches on phone or email return early and leave the contact unchanged.
            if (localDupes.isNotEmpty()) {
                return@runCatching CreateContactOperation.DuplicateLinkedToAccount(localDupes)
            }

            // Only the cache is changed on this path; no repository call here sends the change to
            // a server.
            return@runCatching UpdateContactInCacheOnlyUseCase(
                onsiteContactsRepository,
                phoneFormatter,
                userAccountsModel,
                guid,
                phone,
                email
            ).execute().getOrThrow().let {
                CreateContactOperation.ContactCreated(it)
            }
        }
    }.withFailureTracking().withSessionTracking()

    /**
     * Logs the clear and empties the contact cache, so the next read must load again.
     */
    override suspend fun clear() {
        logClearInfo(sharedLogger)
        onsiteContactsRepository.clear()
    }
}
