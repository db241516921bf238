package com.elterel.unitedrentals.shared

import com.google.firebase.Firebase
import com.google.firebase.appcheck.appCheck
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.login.Token
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * Implementation of `AppCheckTokenProvider` that retrieves the Firebase App Check token.
 *
 * @param crashReportService A service to log exceptions and messages.
 */
class AuthenticationAppCheckTokenProvider(
    private val crashReportService: CrashReportService,
) : AppCheckTokenProvider {
    /**
     * Retrieves the Firebase App Check token.
     *
     * @param forceRefresh Whether to force a token refresh.
     * @return The value of the retrieved token, or the value of [Token.INVALID] if an error occurred.
     */
    override suspend fun provide(forceRefresh: Boolean): String? = provideToken(forceRefresh).value

    private suspend fun provideToken(forceRefresh: Boolean): Token {
        val token = try {
            val firebaseAppCheckTokenResult = Firebase.appCheck.getAppCheckToken(forceRefresh).await()
            val tokenValue = firebaseAppCheckTokenResult.token
            // An empty token is only logged; it is still wrapped and returned as a normal Token,
            // not INVALID.
            if (tokenValue.isEmpty()) {
                crashReportService.logMessage("App Check Token is empty")
            }
            Token(tokenValue)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            // Any other failure is reported wrapped and mapped to Token.INVALID instead of being
            // rethrown.
            crashReportService.logException(Exception("App Check token error", exception))
            Token.INVALID
        }
        // Recorded on both paths, replacing whatever the previous call stored.
        AppCheckLog.token = token

        return token
    }
}
