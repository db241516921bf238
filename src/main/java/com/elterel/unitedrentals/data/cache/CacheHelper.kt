/*
 * Declares the contract for a local store of session and app state, without any implementation.
 * Most values come as matching save and get methods, often with a clear or delete method too. They
 * cover auth tokens, encrypted credentials and their initialization vector, device and build
 * identifiers, settings flags, and cached entity lists such as profiles, accounts, jobsites,
 * messages and invoices. Some lists are filed under a caller-supplied key, and reservation details
 * use an id built by createReservationDetailsCacheId. A nullable return type means a getter may
 * have no stored value to hand back.
 */
package com.elterel.unitedrentals.data.cache

import com.elterel.unitedrentals.entities.accounts.AccountStatusCounts
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem
import com.elterel.unitedrentals.networkmodel.messages.MessageResponse
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

/***
 * This interface defines the methods that need to be implemented to manage
 * all the cache data.
 * **/

interface CacheHelper {





    /**
     * The setter takes no argument, so through this contract it can only mark the subscription as
     * done, never undo it.
     */
    fun isMessagingServiceSubscribedToRemoteConfigTopic(): Boolean
    fun setMessagingServiceSubscribedToRemoteConfigTopic()

    /**
     * The credentials and the initialization vector below are saved and cleared by separate calls,
     * so callers need to keep the two in step.
     */
    fun saveEncryptedCredentials(encryptedCredentials: String)
    fun getEncryptedCredentials(): String?
    fun clearEncryptedCredentials()

    fun saveInitializationVector(vector: String)
    fun getInitializationVector(): String?
    fun clearInitializationVector()

    fun saveDeviceToken(token: String)
    fun getCurrentDeviceToken(): String

    fun saveBiometricsSetting(enabled: Boolean)
    val biometricsSetting: Boolean

	/**
	 * Unlike the access, id and refresh tokens, this getter is non-null, so an implementation must
	 * return some String even before a save.
	 */
	fun get2FAToken(): String
	fun save2FAToken(verificationCode: String)

    fun saveAccessToken(accessToken: String)
    fun getAccessToken(): String?
    fun deleteAccessToken()

    fun saveIdToken(idToken: String)
    fun getIdToken(): String?
    fun deleteIdToken()

    fun saveRefreshToken(refreshToken: String)
    fun getRefreshToken(): String?
    fun deleteRefreshToken()

    /**
     * Reads and writes are matched only by cacheId, so the same id must be used for both, such as
     * one from createReservationDetailsCacheId.
     */
    fun saveReservationDetails(cacheId: String,
                               reservationDetailEntity: ReservationEntity)

    fun getReservationDetails(cacheId: String) : ReservationEntity?

    fun saveRentalDetails(cacheId: String,
                          rentalDetailEntity: RentalDetailEntity)

    fun getRentalDetails(cacheId: String): RentalDetailEntity?

    fun saveServiceRequestAccessState(serviceRequestAccessState: ServiceRequestAccessState.AccountAccessGranted)
    fun getServiceRequestAccessState(): ServiceRequestAccessState.AccountAccessGranted?

    fun getDeviceId(): String
    fun saveDeviceId(id: String)

    fun getCurrentBuildVersion():String
    fun saveCurrentBuildVersion(version:String)

    fun getCurrentEnvironment():Environment?
    fun setCurrentEnvironment(environment: Environment)

    fun saveMessages(messageResponses: List<MessageResponse>)
    fun getMessages():List<MessageResponse>

    fun saveProfiles(profiles: List<ProfileEntity>)
    fun getProfiles():List<ProfileEntity>

    /**
     * Returns one nullable profile, as opposed to the full list from getProfiles.
     */
    fun getProfile() : ProfileEntity?

    fun clearProfiles()

    fun saveUserGuid(guid: String)
    fun getUserGuid():String?

    fun clearCacheItem(key: String)

    fun clearCache()

    // FTU
    fun setFirstTimeUser()
    /**
     * The flag is reported as a String rather than a Boolean, and setFirstTimeUser takes no value.
     */
    fun getFirstTimeUser(): String
    fun clearFirstTimeUser()

    //Accounts
    fun saveAccounts(key: String ,accounts: List<Account>)
    /**
     * Accounts are stored per key, so a get finds only lists saved under that exact key.
     */
    fun getAccounts(key: String):List<Account>

    /* Account status counts */
    fun saveAccountMeta(accountStatusCounts: AccountStatusCounts)
    fun getAccountMeta(): AccountStatusCounts?

    // Timezone
    fun saveTimeZones(key: String , timeZones: List<TimeZonesItem>)
    fun getTimeZones(key: String):List<TimeZonesItem>

    // Jobsite
    fun saveJobsites(jobsiteEntities: List<JobsiteEntity>, key: String)
    fun getJobsites(key: String):List<JobsiteEntity>

    fun deleteBranches()
    fun getUnreadMessageCount(): Int
    fun saveUnreadMessagesCount(unReadMessagesCount: Int)

    //Accounts Used
    fun saveAccountsUsed(key: String, accounts: List<Account>)

    fun getAccountsUsed(key: String): List<Account>

    fun saveIsRated(rated: Boolean)
    fun getIsRated(): Boolean
    fun setPromptRateShowCounter(counter:Int)
    fun getPromptRateShowCounter():Int
    fun getCreditCardSurchargeMessage():String
    fun saveCreditCardSurchargeMessage(value:String)
    fun saveInvoices(list: List<Invoice>)
    /**
     * Looks up an invoice among those passed to saveInvoices, and returns null when nothing
     * matches.
     */
    fun getInvoiceById(invoiceId: InvoiceId): Invoice?
    fun addExceptionMessage(message: ExceptionMessage)
    fun getAllExceptionMessages():List<ExceptionMessage>
    fun clearExceptionMessages()
    fun clearMessages()
    /**
     * Combines a reservation id and an account id into the cacheId used by saveReservationDetails
     * and getReservationDetails.
     */
    fun createReservationDetailsCacheId(reservationId: String, accountId: String)
            :String

    fun isCrashReportEnabled():Boolean
    fun setCrashReportEnabled(enable: Boolean)
    fun getShowOrsErrorDialogsFlag():Boolean
    fun setShowOrsErrorDialogsFlag(checked: Boolean)

    fun isStaleRemoteConfig():Boolean
    fun setStaleRemoteConfig(isStale: Boolean)
    fun getEamFeatureFlag(): Boolean
    fun saveEamFeatureFlag(value:Boolean)
    fun saveMobileDalToken(token: String)
    fun getMobileDalToken():String
    fun deleteMobileDalToken()
    /**
     * Lets callers check for a stored token first, since getMobileDalToken returns a non-null
     * String either way.
     */
    fun isMobileDalTokenSet():Boolean
    fun prepareDalLoginRequestToken():String

}
