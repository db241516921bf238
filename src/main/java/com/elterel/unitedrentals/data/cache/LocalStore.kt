/*
 * Keeps the app's small persistent state in three stores: a Shelf for serialized objects and
 * lists, a main SharedPreferences file for tokens and flags, and a developer-options
 * SharedPreferences file, plus one flag held only in memory. Most Shelf reads go through helpers
 * that turn any thrown error into null, so callers get a default instead of a crash. clearCache
 * wipes the main preferences, the payment method bus's stored value and any Shelf key containing
 * "Prefix_". It leaves developer options and other Shelf keys, such as "Environment" and
 * "encrypted_credentials", in place.
 */
package com.elterel.unitedrentals.data.cache

import android.content.SharedPreferences
import androidx.core.content.edit
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.Environments
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.entities.payments.PaymentMethodBusWrapper
import com.elterel.unitedrentals.entities.servicerequest.ServiceRequestAccessState
import com.elterel.unitedrentals.entities.timezone.TimeZonesItem
import com.elterel.unitedrentals.urshared.feature.accounts.entity.Account

class LocalStore(
    private val shelf: ShelfWrapper,
    private val sharedPreferences: SharedPreferences,
    private val developerOptionsPreferences: SharedPreferences,
    private val paymentMethodsBus: PaymentMethodBusWrapper
) {

    /**
     * Held only in memory, so it is false again whenever a new LocalStore is built.
     */
    private var mainActivityIsAlive: Boolean = false

    fun clearCache() {
        // Shelf keys in this class such as "is_biometrics_enabled" or "OCR_POPUP" do not contain
        // "Prefix_" and so survive this call.
        shelf.clearItemsWithPrefix("Prefix_")

        sharedPreferences.edit {
            // Clears every key in the main preferences, including those without "Prefix_", such as
            // "First_time" and "EAM_FEATURE_FLAG".
            clear()
        }

        paymentMethodsBus.clearStoredValue()
    }

    fun clearCacheItem(key: String) = shelf.item(key).remove()

    fun saveIdToken(idToken: String) {
        sharedPreferences.edit {
            putString("Prefix_IdToken", idToken)
        }
    }

    private fun getIdToken(): String? = sharedPreferences.getString("Prefix_IdToken", null)

    fun deleteIdToken() {
        sharedPreferences.edit {
            remove("Prefix_IdToken")
        }
    }

    /**
     * Never returns null: a missing key and a stored null both come back as the empty default.
     */
    fun getCurrentDeviceToken(): String = sharedPreferences.getString("Prefix_DeviceToken", "") ?: ""

    fun saveDeviceToken(token: String) {
        sharedPreferences.edit {
            putString("Prefix_DeviceToken", token)
        }
    }

    /**
     * Falls back to PROD when nothing is stored.
     */
    var currentEnvironment: Environment
        get() = tryToGetCurrentEnvironment(Environments.PROD.environment)
        set(environment) = shelf.item("Environment").put(environment)

    // Falls back to the given environment and stores it when the cached value can't be read
    private fun tryToGetCurrentEnvironment(default: Environment): Environment = try {
        val storedEnvironment: Environment? = shelf.item("Environment").get<Environment>()
        storedEnvironment ?: default
    } catch (exception: Exception) {
        // Writing the default over the unreadable entry means later reads succeed instead of
        // failing again.
        currentEnvironment = default
        default
    }

    fun saveServiceRequestAccessState(serviceRequestAccessState: ServiceRequestAccessState.AccountAccessGranted) = shelf
        .item("SERVICE_REQUEST_ACCESS_STATE")
        .put(serviceRequestAccessState)

    /**
     * Returns null both when nothing is stored and when the stored value cannot be read.
     */
    fun getServiceRequestAccessState() = getFromShelf<ServiceRequestAccessState.AccountAccessGranted>("SERVICE_REQUEST_ACCESS_STATE")

    fun setFirstTimeUser() {
        sharedPreferences.edit {
            putString("First_time", "First")
        }
    }

    fun clearFirstTimeUser() {
        sharedPreferences.edit {
            remove("First_time")
        }
    }

    fun saveUserGuid(guid: String) {
        sharedPreferences.edit {
            putString("Prefix_USER_GUID", guid)
        }
    }

    /**
     * A missing or unreadable entry reads as false.
     */
    fun getBiometricsSetting(): Boolean = getFromShelf("is_biometrics_enabled") ?: false

    fun saveBiometricsSetting(enabled: Boolean) = shelf.item("is_biometrics_enabled").put(enabled)

    fun getEncryptedCredentials(): String? = try {
        shelf.item("encrypted_credentials").get<String>()
    } catch (error: Exception) {
        // Unlike getFromShelf, this also deletes the unreadable entry, so the next read finds
        // nothing instead of failing again.
        clearEncryptedCredentials()
        null
    }

    fun saveEncryptedCredentials(encryptedCredentials: String) = shelf.item("encrypted_credentials").put(encryptedCredentials)

    fun clearEncryptedCredentials() = shelf.item("encrypted_credentials").remove()

    fun isCrashReportEnabled(): Boolean = getFromShelf("is_crashreport_enabled") ?: false

    fun setCrashReportEnabled(enable: Boolean) = shelf.item("is_crashreport_enabled").put(enable)

    fun getAllExceptionMessages(): List<ExceptionMessage> =
        shelf.item("exception_messages").getList<ExceptionMessage>() ?: emptyList()

    fun addExceptionMessage(message: ExceptionMessage) {
        // Read-modify-write: the whole list is read, the message is appended, and the full list is
        // stored again.
        val messages = getAllExceptionMessages().toMutableList().apply { add(message) }
        shelf.item("exception_messages").put(messages)
    }

    fun clearExceptionMessages() = shelf.item("exception_messages").remove()

    fun save2FAToken(verificationCode: String) {
        sharedPreferences.edit {
            putString("Prefix_VerificationToken", verificationCode)
        }
    }

    fun get2FAToken(): String = sharedPreferences.getString("Prefix_VerificationToken", "") ?: ""

    /**
     * Builds the same "TOKEN:" text as TOKEN_PREFIX, followed by the id token stored by
     * saveIdToken.
     */
    fun prepareDalLoginRequestToken(): String = "TOKEN:${getIdToken()}"

    fun getInitializationVector(): String? = getFromShelf("encrypted_iv")

    fun saveInitializationVector(vector: String) = shelf.item("encrypted_iv").put(vector)

    fun isStaleRemoteConfig(): Boolean = sharedPreferences.getBoolean("stale_remote_config", false)

    fun setStaleRemoteConfig(isStale: Boolean) {
        sharedPreferences.edit {
            putBoolean("stale_remote_config", isStale)
        }
    }

    fun isMessagingServiceSubscribedToRemoteConfigTopic(): Boolean =
        sharedPreferences.getBoolean("subscribed_to_remote_config", false)

    fun setMessagingServiceSubscribedToRemoteConfigTopic() {
        sharedPreferences.edit {
            putBoolean("subscribed_to_remote_config", true)
        }
    }

    fun getCurrentBuildVersion(): String? = sharedPreferences.getString("CURRENT_BUILD_VERSION", null)

    fun saveCurrentBuildVersion(version: String) {
        sharedPreferences.edit {
            putString("CURRENT_BUILD_VERSION", version)
        }
    }

    fun saveEamFeatureFlag(value: Boolean) {
        sharedPreferences.edit {
            putBoolean("EAM_FEATURE_FLAG", value)
        }
    }

    fun getEamFeatureFlag(): Boolean = sharedPreferences.getBoolean("EAM_FEATURE_FLAG", false)

    fun setShowOrsErrorDialogsFlag(checked: Boolean) {
        // Developer options live in their own preferences file, which clearCache never touches.
        developerOptionsPreferences.edit {
            putBoolean("SHOW_ORS_ERROR_DIALOGS", checked)
        }
    }

    fun getShowOrsErrorDialogsFlag(): Boolean =
        developerOptionsPreferences.getBoolean("SHOW_ORS_ERROR_DIALOGS", false)

    var isDigitalKeysMockEnabled: Boolean
        get() = developerOptionsPreferences.getBoolean("DIGITAL_KEYS_MOCK_ENABLED", false)
        set(checked) {
            developerOptionsPreferences.edit {
                putBoolean("DIGITAL_KEYS_MOCK_ENABLED", checked)
            }
        }

    fun setDigitalKeysMockDeviceCount(count: Int) {
        developerOptionsPreferences.edit {
            putInt("DIGITAL_KEYS_MOCK_DEVICE_COUNT", count)
        }
    }

    fun getDigitalKeysMockDeviceCount(): Int =
        developerOptionsPreferences.getInt("DIGITAL_KEYS_MOCK_DEVICE_COUNT", 0)

    fun setNotifyOnRemoteConfigUpdateFlag(checked: Boolean) {
        developerOptionsPreferences.edit {
            putBoolean("NOTIFY_ON_REMOTE_CONFIG_UPDATE", checked)
        }
    }

    fun getNotifyOnRemoteConfigUpdateFlag(): Boolean =
        developerOptionsPreferences.getBoolean("NOTIFY_ON_REMOTE_CONFIG_UPDATE", false)

    /**
     * The caller chooses the key, and it must pass the same key to getTimeZones.
     */
    fun saveTimeZones(key: String, timeZones: List<TimeZonesItem>) = shelf.item(key).put(timeZones)

    fun getTimeZones(key: String): List<TimeZonesItem>? {
        return getListFromShelf(key)
    }

    fun getCreditCardSurchargeMessage(): String? =
        sharedPreferences.getString("CREDIT_CARD_SURCHARGE_MESSAGE", null)

    fun saveCreditCardSurchargeMessage(value: String) {
        sharedPreferences.edit {
            putString("CREDIT_CARD_SURCHARGE_MESSAGE", value)
        }
    }

    /**
     * Defaults to true, so the popup counts as visible until hideOcrPopup stores false.
     */
    fun isOcrPopupVisible(): Boolean = getFromShelf("OCR_POPUP") ?: true

    fun hideOcrPopup() = shelf.item("OCR_POPUP").put(false)

    /**
     * Catches Throwable, not just Exception, so any failure while reading or deserializing yields
     * null. The reified type lets get<T> know the target type.
     */
    private inline fun <reified T : Any> getFromShelf(key: String): T? = try {
        shelf.item(key).get<T>()
    } catch (e: Throwable) {
        null
    }

    private inline fun <reified T : Any> getListFromShelf(key: String): List<T>? = try {
        shelf.item(key).getList<T>()
    } catch (e: Throwable) {
        null
    }

    var briroToEnabledFlag: Boolean
        get() = sharedPreferences.getBoolean("IS_BRIROTO_ENABLED", true)
        set(value) {
            sharedPreferences.edit {
                putBoolean("IS_BRIROTO_ENABLED", value)
            }
        }

    fun setMainActivityIsAlive(value: Boolean) {
        mainActivityIsAlive = value
    }

    fun getMainActivityIsAlive(): Boolean {
        return mainActivityIsAlive
    }

    /**
     * Returns null when the key is absent or its list cannot be read.
     */
    fun getAccounts(key: String): List<Account>? {
        return getListFromShelf(key)
    }

    companion object {
        const val TOKEN_PREFIX = "TOKEN:"
    }
}
