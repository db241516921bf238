/*
 * Implements CacheHelper by splitting persisted state between two stores. Tokens, device
 * identifiers, counters and simple flags go into sharedPreferences, written asynchronously with
 * apply(). Lists and structured entities go into shelf items keyed by string. Developer-only flags
 * live in the separate developerOptionsPreferences store. Many keys begin with "Prefix_", which
 * clearCache passes to shelf.clearItemsWithPrefix. Shelf keys without that prefix, such as
 * "Environment", "cache_profiles", "is_rated" or "encrypted_credentials", are not covered by that
 * call. Readers fall back to null, empty, 0, false or the PROD environment, and several readers
 * absorb read failures instead of throwing.
 */
package com.elterel.unitedrentals.data.cache

import android.content.SharedPreferences
import com.elterel.unitedrentals.entities.accounts.AccountStatusCounts
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.Environments
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.entities.jobsites.JobsiteEntity
import com.elterel.unitedrentals.entities.orders.RentalDetailEntity
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.entities.profile.ProfileEntity
import com.elterel.unitedrentals.entities.reservations.ReservationEntity
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState.AccountAccessGranted
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem
import com.elterel.unitedrentals.networkmodel.messages.MessageResponse
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account
import com.elterel.unitedrentals.urshared.invoices.entity.Invoice
import com.elterel.unitedrentals.urshared.invoices.entity.InvoiceId

/**
 * shelf holds serialized objects, sharedPreferences holds session scalars,
 * developerOptionsPreferences is kept apart from clearing, and paymentMethodsBus only has its
 * stored value reset.
 */
class CacheHelperImpl(
    private val shelf: ShelfWrapper,
    private val sharedPreferences: SharedPreferences,
    private val developerOptionsPreferences: SharedPreferences,
    private val paymentMethodsBus: PaymentMethodBusWrapper
) : CacheHelper {

    /**
     * Resets three places: shelf entries under the "Prefix_" prefix, every sharedPreferences
     * entry, and paymentMethodsBus. clear() ignores key names, so tokens, device id, first-time
     * flag and build version go too. Unprefixed shelf keys and developerOptionsPreferences are
     * left as they are.
     */
    override fun clearCache() {
        shelf.clearItemsWithPrefix("Prefix_")
        sharedPreferences.edit().clear().apply()
        paymentMethodsBus.clearStoredValue()
    }

    override fun clearCacheItem(key: String) {
        shelf.item(key).remove()
    }

    /**
     * Removes the message list and its unread counter together so they stay consistent;
     * getUnreadMessageCount then reports 0.
     */
    override fun clearMessages() {
        shelf.item("Prefix_MESSAGES").remove()
        sharedPreferences.edit().remove("Prefix_unread_message_count").apply()
    }

    override fun saveAccounts(key: String, accounts: List<Account>) {
        shelf.item(key).put(accounts)
    }

    /**
     * getAccountsUsed reads the same shelf data for the same key, so only the caller's key keeps
     * the two lists apart.
     */
    override fun getAccounts(key: String): List<Account> {
        return shelf.item(key).getList(Account::class)
    }

    /**
     * apply() persists in the background, but SharedPreferences updates its in-memory map at once,
     * so an immediate get sees the new token.
     */
    override fun saveIdToken(idToken: String) {
        sharedPreferences.edit().putString("Prefix_IdToken", idToken).apply()
    }

    override fun saveAccessToken(accessToken: String) {
        sharedPreferences.edit().putString("Prefix_AccessToken", accessToken)
            .apply()
    }

    override fun saveRefreshToken(refreshToken: String) {
        sharedPreferences.edit().putString("Prefix_RefreshToken", refreshToken)
            .apply()
    }

    override fun deleteRefreshToken() {
        sharedPreferences.edit().remove("Prefix_RefreshToken").apply()
    }

    /**
     * Returns null when no access token is stored, for example after deleteAccessToken, clearCache
     * or a failed profile read.
     */
    override fun getAccessToken(): String? {
        return sharedPreferences.getString("Prefix_AccessToken", null)
    }

    override fun deleteAccessToken() {
        sharedPreferences.edit().remove("Prefix_AccessToken").apply()
    }

    override fun getRefreshToken(): String? {
        return sharedPreferences.getString("Prefix_RefreshToken", null)
    }

    override fun getIdToken(): String? {
        return sharedPreferences.getString("Prefix_IdToken", null)
    }

    override fun deleteIdToken() {
        sharedPreferences.edit().remove("Prefix_IdToken").apply()
    }

    override fun saveProfiles(profiles: List<ProfileEntity>) {
        shelf.item("cache_profiles").put(profiles)
    }

    /**
     * The explicit removal is needed because "cache_profiles" lacks the "Prefix_" prefix that
     * clearCache sweeps. The following clearCache also wipes every token in sharedPreferences.
     */
    override fun clearProfiles() {
        shelf.item("cache_profiles").remove()
        clearCache()
    }

    /**
     * Returns the first profile flagged isDefault, or null when none is flagged or the list is
     * empty. getProfiles already absorbs read errors, so this catch only covers failures during
     * the lookup; it also deletes the access token.
     */
    override fun getProfile(): ProfileEntity? {
        return try {
            getProfiles().firstOrNull { it.isDefault }
        } catch (e: Throwable) {
            deleteAccessToken()
            null
        }
    }

    /**
     * A null read gives an empty list and keeps the token. Any Throwable while reading or
     * deserializing gives an empty list and deletes the access token, so getAccessToken returns
     * null afterwards.
     */
    override fun getProfiles(): List<ProfileEntity> {
        return try {
            val profiles = shelf.item("cache_profiles").getList(ProfileEntity::class)
            profiles ?: listOf()
        } catch (e: Throwable) {
            deleteAccessToken()
            listOf()
        }
    }

    /**
     * An unset device token comes back as "" rather than null; the elvis operator covers
     * getString's nullable platform return.
     */
    override fun getCurrentDeviceToken(): String {
        return sharedPreferences.getString("Prefix_DeviceToken", "") ?: ""
    }

    override fun saveDeviceToken(token: String) {
        sharedPreferences.edit().putString("Prefix_DeviceToken", token).apply()
    }

    override fun saveUnreadMessagesCount(unReadMessagesCount: Int) {
        sharedPreferences.edit()
            .putInt("Prefix_unread_message_count", unReadMessagesCount).apply()
    }

    override fun getUnreadMessageCount(): Int {
        return sharedPreferences.getInt("Prefix_unread_message_count", 0)
    }

    override fun saveDeviceId(id: String) {
        sharedPreferences.edit().putString("Prefix_Registered_Device_Id", id)
            .apply()
    }

    override fun getDeviceId(): String {
        return sharedPreferences.getString("Prefix_Registered_Device_Id", "") ?: ""
    }

    /**
     * PROD is the answer both when no environment is stored and when the stored one cannot be
     * read.
     */
    override fun getCurrentEnvironment(): Environment {
        val environment = Environments.PROD.environment
        return tryToGetCurrentEnvironment(environment)
    }

    /**
     * A null read returns the fallback without saving it. An Exception instead writes the fallback
     * over the unreadable "Environment" entry, so the next call reads cleanly.
     */
    private fun tryToGetCurrentEnvironment(environment: Environment): Environment {
        return try {
            val environ = shelf.item("Environment").get(Environment::class)
            environ ?: environment
        } catch (e: Exception) {
            setCurrentEnvironment(environment)
            environment
        }
    }

    override fun setCurrentEnvironment(environment: Environment) {
        shelf.item("Environment").put(environment)
    }

    override fun saveMessages(messageResponses: List<MessageResponse>) {
        shelf.item("Prefix_MESSAGES").put(messageResponses)
    }

    override fun getMessages(): List<MessageResponse> {
        return shelf.item("Prefix_MESSAGES").getList(MessageResponse::class)
    }

    override fun saveJobsites(jobsiteEntities: List<JobsiteEntity>, key: String) {
        shelf.item(key).put(jobsiteEntities)
    }

    override fun getJobsites(key: String): List<JobsiteEntity> {
        return shelf.item(key).getList(JobsiteEntity::class)
    }

    override fun getAccountMeta(): AccountStatusCounts? {
        return shelf.item("Prefix_account_meta")
            .get(AccountStatusCounts::class)
    }

    override fun saveAccountMeta(accountStatusCounts: AccountStatusCounts) {
        shelf.item("Prefix_account_meta").put(accountStatusCounts)
    }

    /**
     * Only the AccountAccessGranted state can be stored here, under a key without the "Prefix_"
     * prefix.
     */
    override fun saveServiceRequestAccessState(serviceRequestAccessState: AccountAccessGranted) {
        shelf.item("SERVICE_REQUEST_ACCESS_STATE")
            .put(serviceRequestAccessState)
    }

    override fun getServiceRequestAccessState(): AccountAccessGranted? {
        return shelf.item("SERVICE_REQUEST_ACCESS_STATE")
            .get(AccountAccessGranted::class)
    }

    /**
     * Stores the literal "First"; getFirstTimeUser returns "" once the flag is unset, cleared by
     * clearFirstTimeUser, or wiped by clearCache. Callers therefore compare strings, not booleans.
     */
    override fun setFirstTimeUser() {
        sharedPreferences.edit()
            .putString("First_time", "First").apply()
    }

    override fun getFirstTimeUser(): String {
        return sharedPreferences.getString("First_time", "") ?: ""
    }

    override fun clearFirstTimeUser() {
        sharedPreferences.edit()
            .remove("First_time").apply()
    }

    override fun getAccountsUsed(key: String): List<Account> {
        return shelf.item(key).getList(Account::class)
    }

    override fun saveAccountsUsed(key: String, accounts: List<Account>) {
        shelf.item(key).put(accounts)
    }

    /**
     * Defaults to 0 when no counter is stored. Neither this key nor "is_rated" starts with
     * "Prefix_".
     */
    override fun getPromptRateShowCounter(): Int {
        val promptRateShowCounter =
            shelf.item("rate_prompt_counter").get(Int::class)
        return promptRateShowCounter ?: 0
    }

    override fun setPromptRateShowCounter(counter: Int) {
        shelf.item("rate_prompt_counter").put(counter)
    }

    override fun getUserGuid(): String? {
        return sharedPreferences.getString("Prefix_USER_GUID", null)
    }

    /**
     * Any Exception, such as an entry that no longer deserializes as RentalDetailEntity, becomes
     * null, which callers see as a cache miss. The entry itself stays until a later save replaces
     * it.
     */
    override fun getRentalDetails(cacheId: String): RentalDetailEntity? {
        return try {
            shelf.item(cacheId).get(RentalDetailEntity::class)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * If the write throws, the key is removed, so an older value stored under cacheId is not
     * served afterwards.
     */
    override fun saveRentalDetails(cacheId: String, rentalDetailEntity: RentalDetailEntity) {
        try {
            shelf.item(cacheId).put(rentalDetailEntity)
        } catch (e: Exception) {
            shelf.item(cacheId).remove()
        }
    }

    override fun getReservationDetails(cacheId: String): ReservationEntity? {
        return try {
            shelf.item(cacheId).get(ReservationEntity::class)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Same failure handling as saveRentalDetails: a failed write removes the key instead of
     * keeping the previous entry.
     */
    override fun saveReservationDetails(
        cacheId: String,
        reservationDetailEntity: ReservationEntity
    ) {
        try {
            shelf.item(cacheId).put(reservationDetailEntity)
        } catch (e: Exception) {
            shelf.item(cacheId).remove()
        }
    }

    override fun saveUserGuid(guid: String) {
        sharedPreferences.edit().putString("Prefix_USER_GUID", guid).apply()
    }

    override fun saveIsRated(rated: Boolean) {
        shelf.item("is_rated").put(rated)
    }

    override fun getIsRated(): Boolean {
        return shelf.item("is_rated").get(Boolean::class) ?: false
    }

    /**
     * False when nothing has been saved.
     */
    override val biometricsSetting: Boolean get() {
        return shelf.item("is_biometrics_enabled").get(Boolean::class) ?: false
    }

    override fun saveBiometricsSetting(enabled: Boolean) {
        shelf.item("is_biometrics_enabled").put(enabled)
    }

    /**
     * An unreadable credential entry is deleted and null returned, so later reads see no
     * credentials instead of failing again. The "encrypted_iv" entry is not touched.
     */
    override fun getEncryptedCredentials(): String? {
        return try {
            shelf.item("encrypted_credentials").get(String::class)
        } catch (e: Exception) {
            clearEncryptedCredentials()
            null
        }
    }

    override fun saveEncryptedCredentials(encryptedCredentials: String) {
        shelf.item("encrypted_credentials").put(encryptedCredentials)
    }

    override fun isCrashReportEnabled() = shelf.item("is_crashreport_enabled").get(
        Boolean::class) ?: false

    override fun setCrashReportEnabled(enable: Boolean) {
        shelf.item("is_crashreport_enabled").put(enable)
    }

    override fun getAllExceptionMessages(): List<ExceptionMessage> {
        return shelf.item("exception_messages").getList(ExceptionMessage::class) ?: emptyList()
    }

    /**
     * Copies the stored list into a mutable one, appends, and writes the whole list back. A
     * missing list yields a new one-element list, and the list keeps growing until
     * clearExceptionMessages.
     */
    override fun addExceptionMessage(message: ExceptionMessage) {
        val exceptionMessages = getAllExceptionMessages().toMutableList()
        exceptionMessages.add(message)
        shelf.item("exception_messages").put(exceptionMessages)
    }

    override fun clearExceptionMessages() {
        shelf.item("exception_messages").remove()
    }

    override fun save2FAToken(verificationCode: String) {
        sharedPreferences.edit().putString("Prefix_VerificationToken", verificationCode).apply()
    }

    override fun get2FAToken() = sharedPreferences.getString("Prefix_VerificationToken", "") ?: ""

    /**
     * Kotlin string concatenation turns a missing id token into "TOKEN:null" instead of returning
     * null.
     */
    override fun prepareDalLoginRequestToken(): String {
        return TOKEN_PREFIX + getIdToken()
    }

    override fun getInitializationVector() = shelf.item("encrypted_iv").get(String::class)

    override fun saveInitializationVector(vector: String) {
        shelf.item("encrypted_iv").put(vector)
    }

    override fun clearInitializationVector() {
        shelf.item("encrypted_iv").remove()
    }

    override fun clearEncryptedCredentials() {
        shelf.item("encrypted_credentials").remove()
    }

    /**
     * Builds keys in the layout "prefix-reservationId-accountId"; for example, "R1" and "A9" give
     * "Prefix_reservation_details_entities-R1-A9". The "Prefix_" start puts these entries under
     * clearCache's prefix sweep.
     */
    override fun createReservationDetailsCacheId(reservationId: String, accountId: String): String {
        return "Prefix_reservation_details_entities" + "-" + reservationId + "-" + accountId
    }

    override fun saveMobileDalToken(token: String) {
        sharedPreferences.edit().putString("Prefix_MobileDalToken", token).apply()
    }

    /**
     * An unset token yields "TOKEN:null"; isMobileDalTokenSet lets callers check for the stored
     * value first.
     */
    override fun getMobileDalToken() = TOKEN_PREFIX +
            sharedPreferences.getString("Prefix_MobileDalToken", null)

    override fun isMobileDalTokenSet() = sharedPreferences.getString("Prefix_MobileDalToken", null) != null

    override fun deleteMobileDalToken() {
        sharedPreferences.edit().remove("Prefix_MobileDalToken").apply()
    }

    override fun isStaleRemoteConfig() = sharedPreferences.getBoolean("stale_remote_config", false)

    override fun setStaleRemoteConfig(isStale: Boolean) {
        sharedPreferences.edit().putBoolean("stale_remote_config", isStale).apply()
    }

    override fun isMessagingServiceSubscribedToRemoteConfigTopic() =
        sharedPreferences.getBoolean("subscribed_to_remote_config", false)

    /**
     * There is no setter back to false here; only clearCache, which empties all of
     * sharedPreferences, resets it.
     */
    override fun setMessagingServiceSubscribedToRemoteConfigTopic() {
        sharedPreferences.edit().putBoolean("subscribed_to_remote_config", true).apply()
    }

    override fun saveInvoices(list: List<Invoice>) {
        shelf.item("Prefix_invoices_key").put(list)
    }

    /**
     * Scans the cached list linearly and compares by InvoiceId equality. It returns null when the
     * list is absent or nothing matches, and the first match if ids repeat.
     */
    override fun getInvoiceById(invoiceId: InvoiceId): Invoice? {
        return shelf.item("Prefix_invoices_key").
        getList(Invoice::class)?.firstOrNull {
            it.invoiceId == invoiceId
        }
    }

    override fun deleteBranches() {
        shelf.item("branches_key").remove()
    }

    override fun getCurrentBuildVersion() = sharedPreferences.getString("CURRENT_BUILD_VERSION", null)

    override fun saveCurrentBuildVersion(version: String) {
        sharedPreferences.edit().putString("CURRENT_BUILD_VERSION", version).apply()
    }

    override fun saveEamFeatureFlag(value: Boolean) {
        sharedPreferences.edit().putBoolean("EAM_FEATURE_FLAG", value).apply()
    }

    override fun getEamFeatureFlag() = sharedPreferences.getBoolean("EAM_FEATURE_FLAG", false)

    /**
     * Stored in developerOptionsPreferences, so unlike the other flags it survives clearCache.
     */
    override fun setShowOrsErrorDialogsFlag(checked: Boolean) {
        developerOptionsPreferences.edit().putBoolean("SHOW_ORS_ERROR_DIALOGS", checked)
            .apply()
    }

    override fun getShowOrsErrorDialogsFlag(): Boolean {
        return developerOptionsPreferences.getBoolean("SHOW_ORS_ERROR_DIALOGS", false)
    }

    override fun saveTimeZones(key: String, timeZones: List<TimeZonesItem>) {
        shelf.item(key).put(timeZones)
    }

    override fun getTimeZones(key: String): List<TimeZonesItem> {
        return shelf.item(key).getList(TimeZonesItem::class)
    }

    override fun getCreditCardSurchargeMessage() = sharedPreferences.getString("CREDIT_CARD_SURCHARGE_MESSAGE",
        null)

    override fun saveCreditCardSurchargeMessage(value: String) {
        sharedPreferences.edit().putString("CREDIT_CARD_SURCHARGE_MESSAGE", value).apply()
    }

    /**
     * Prepended to the id token and the mobile DAL token on the way out; both are stored without
     * it.
     */
    companion object {
    const val TOKEN_PREFIX = "TOKEN:"
    }
}
