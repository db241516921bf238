package com.elterel.unitedrentals.urshared.analytics

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.profile.repository.UserAccountsRepository
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * This class will wrap an implementation of [AnalyticsEngine] as a convenience to automatically
 * augment all logged events with an account parameter that identifies the currently logged in
 * account. This convenience can be bypassed by definition in this class of a specific list of
 * events. All interface methods from [AnalyticsEngine] are implemented to provide proxy passthrough
 * of call parameters to the wrapped analytics engine, with some thread specific and parameter
 * sanitation handling, account identification, and parameter additions.
 *
 * Note: All the event parameter keys should be at most 40 characters; values longer than
 * 100 characters are truncated. A parameter whose key includes any unsupported characters
 * is dropped.
 *
 */
class AccountAwareAnalyticsEngine(
    private val analyticsEngine: AnalyticsEngine,
    private val accountsRepository: UserAccountsRepository,
    private val scopeProvider: CoroutineScopeProvider,
) : AnalyticsEngine {

    /**
     * Events in this list never receive the accountID parameter: sign-in, sign-out and token
     * events.
     */
    private val excludedEvents = listOf(
        AnalyticsEvent.SIGN_IN_ACCOUNT_DISABLED_LOADED.eventName,
        AnalyticsEvent.SIGN_IN_CANCEL_REGISTRATION.eventName,
        AnalyticsEvent.SIGN_IN_CODE_GENERATED.eventName,
        AnalyticsEvent.SIGN_IN_CODE_ENTERED.eventName,
        AnalyticsEvent.SIGN_IN_FAILED.eventName,
        AnalyticsEvent.SIGN_IN_FAILED_NO_CONNECTION.eventName,
        AnalyticsEvent.SIGN_IN_FAILED_SERVER_ERROR.eventName,
        AnalyticsEvent.SIGN_IN_FAILED_UNKNOWN.eventName,
        AnalyticsEvent.SIGN_IN_FORGOT_PASSWORD.eventName,
        AnalyticsEvent.SIGN_IN_REGISTRATION_CREATE_PROFILE.eventName,
        AnalyticsEvent.SIGN_IN_REGISTRATION_CONFIRMED_PROFILE.eventName,
        AnalyticsEvent.SIGN_IN_NO_LINKED_ACCOUNTS_LOADED.eventName,
        AnalyticsEvent.SIGN_IN_SELECT_ACCOUNT_SUCCESS.eventName,
        AnalyticsEvent.SIGN_IN_SELECT_ACCOUNT_LOADED.eventName,
        AnalyticsEvent.SIGN_IN_START.eventName,
        AnalyticsEvent.SIGN_IN_SUCCESS.eventName,
        AnalyticsEvent.SIGN_IN_SUCCESS_UR_EMPLOYEE.eventName,
        AnalyticsEvent.SIGN_IN_TIMEOUT.eventName,
        AnalyticsEvent.SIGN_IN_UNITED_ACADEMY_NOTICE.eventName,
        AnalyticsEvent.SIGN_OUT.eventName,
        AnalyticsEvent.TOKEN_ACCESS_REFRESH_SUCCESS.eventName,
        AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE.eventName,
        AnalyticsEvent.TOKEN_ACCESS_REFRESH_FAILURE_DETAILED.eventName,
        AnalyticsEvent.TOKEN_FETCH_CACHE_PROFILE_FAILURE.eventName,
    )

    override fun isEventLoggable(eventName: String) = super.isEventLoggable(eventName)

    override fun logEvent(event: String, parameters: Map<String, Any>?) {
        // Returns at once; the event reaches the wrapped engine later, from the provider's scope,
        // after the suspending account lookup.
        scopeProvider.scope.launch {
            val accountId: String? = getAccountId()
            // Values are converted with toString(); null parameters become an empty map.
            val eventParameters = parameters
                ?.entries
                ?.associate { Pair(it.key, it.value.toString()) }.orEmpty().toMutableMap()
            val eventParams: MutableMap<String, String> = getPreparedEventParameters(eventParameters)
            val shouldSkipAccountIdQuery = event in excludedEvents
            // An accountID passed by the caller is kept and never replaced by the repository
            // value.
            val eventContainsAccountId = eventParams.containsKey(ACCOUNT_ID_KEY)

            /**
             * If the user is currently signed out or has not made a selection no accountId
             * should be added to the event details.
             */
            if (!shouldSkipAccountIdQuery && !eventContainsAccountId && (!accountId.isNullOrBlank())) {
                // This is added after the 25-parameter cap, so it takes the place of the last
                // kept parameter when the cap is already reached.
                if (eventParams.size >= FIREBASE_MAX_NUMBER_OF_PARAMS) eventParams.remove(eventParams.keys.last())
                eventParams[ACCOUNT_ID_KEY] = accountId
            }

            analyticsEngine.logEvent(event = event, parameters = eventParams.toMap())
        }
    }

    /**
     * Any repository exception yields null, so the event is still logged, just without accountID.
     */
    private suspend fun getAccountId(): String? = try {
        accountsRepository.getDefaultAccount()?.id?.value
    } catch (exception: Exception) {
        null
    }

    /**
     * Names longer than 24 characters or failing the regex are dropped silently.
     */
    override fun setUserProperty(key: String, value: Any) {
        if (validateUserPropertyName(key)) analyticsEngine.setUserProperty(key, value)
    }

    override fun setUserId(userId: String?) = analyticsEngine.setUserId(userId)
    override fun clearUserId() = analyticsEngine.clearUserId()

    /**
     * Invalid keys are skipped. Which 25 keys survive depends on the map's iteration order.
     */
    private fun getPreparedEventParameters(eventParameters: Map<String, String>): MutableMap<String, String> {
        var parameterCount = 0
        val filteredAndSanitizedParameters = mutableMapOf<String, String>()
        for ((key, value) in eventParameters) {
            if (validateEventName(key)) {
                val sanitizedValue = getPreparedValue(value)
                filteredAndSanitizedParameters[key] = sanitizedValue
                parameterCount++
            }
            // Only accepted keys count, so rejected keys do not use up the limit.
            if (parameterCount >= FIREBASE_MAX_NUMBER_OF_PARAMS) break
        }
        return filteredAndSanitizedParameters
    }

    /**
     * Checks parameter keys: at most 40 characters, a letter first, then letters, digits or
     * underscores. "account_id" passes; "1st" and "x-y" fail.
     */
    private fun validateEventName(eventName: String): Boolean =
        (eventName.length <= FIREBASE_MAX_PARAM_NAME_LENGTH && EVENT_NAME_REGEX.matches(eventName))

    private fun validateUserPropertyName(eventName: String): Boolean =
        (eventName.length <= FIREBASE_MAX_USER_PROPERTY_NAME_LENGTH && EVENT_NAME_REGEX.matches(eventName))

    /**
     * A 150-character value keeps its first 100 characters; shorter values are unchanged.
     */
    private fun getPreparedValue(value: String): String =
        value.substring(0, min(value.length, FIREBASE_MAX_PARAM_VALUE_LENGTH))

    companion object {
        private const val ACCOUNT_ID_KEY = "accountID"
        private val EVENT_NAME_REGEX = "^([a-zA-Z]\\w*)$".toRegex()
        const val FIREBASE_MAX_NUMBER_OF_PARAMS = 25
        const val FIREBASE_MAX_PARAM_NAME_LENGTH = 40
        const val FIREBASE_MAX_PARAM_VALUE_LENGTH = 100
        const val FIREBASE_MAX_USER_PROPERTY_NAME_LENGTH = 24
    }
}
