/*
 * Supplies the registration token by reading an encrypted value from remote config and decrypting
 * it. The config key depends on whether the current environment is named PROD. Every failure is
 * reported to crash reporting and turns into Token.INVALID, so provide() does not throw because of
 * read or decrypt errors.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.crypto.Crypter
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.entities.login.Token
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider

class DalTokenProvider(
    private val crypter: Crypter,
    private val configService: ConfigService,
    private val environmentRepository: EnvironmentRepository,
    private val crashReportService: CrashReportService
) : AuthenticationTokenProvider {

    override suspend fun provide(): String? {
        return provideToken().value
    }

    private fun provideToken(): Token {
        return try {
            val encoded = configService.getStringByKey(getDalTokenKey())
            // An empty value is only reported here; decryption is still attempted, and if it
            // throws, the catch below handles the result.
            if (encoded.isEmpty()) {
                crashReportService.logMessage("Dal Token is empty")
            }
            Token(crypter.decrypt(encoded))
        } catch (e: Exception) {
            // Any exception from the config read, the key lookup or decryption ends up here, and
            // the caller gets the value of Token.INVALID.
            crashReportService.logException(e)
            Token.INVALID
        }
    }

    /**
     * The environment name is compared exactly, so only "PROD" uses the prod key and every other
     * name, including other casings, uses the default key.
     */
    private fun getDalTokenKey() =
        when (environmentRepository.getCurrentEnvironment().name) {
            "PROD" -> "encrypted_prod_dal_registration_token"
            else -> "encrypted_dal_registration_token"
        }

}
