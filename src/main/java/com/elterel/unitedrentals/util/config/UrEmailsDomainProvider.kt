/*
 * Provides email domain lists from remote config for both profile and registration uses. A shared
 * provide(key) reads the string, parses it into strings and converts each into an
 * EmailsDomainName. The public methods select one of two keys and, for the registration interface,
 * map the results back to names.
 */
package com.elterel.unitedrentals.util.config

import com.elterel.unitedrentals.data.util.DataParser
import com.elterel.unitedrentals.entities.profile.EmailsDomainName
import com.elterel.unitedrentals.entities.profile.EmailsDomainProvider
import com.elterel.unitedrentals.urshared.feature.registration.service.RegistrationRemoteConfigService

class UrEmailsDomainProvider(
    private val configService: ConfigService,
    private val dataParser: DataParser
) : EmailsDomainProvider, RegistrationRemoteConfigService {

    /**
     * Any exception from reading, parsing or converting a single entry discards the whole list,
     * and the caller gets an empty list.
     */
    private fun provide(key: String): List<EmailsDomainName> = try {
        val emails = configService.getStringByKey(key)
        dataParser.parseToListOfStrings(emails).map { EmailsDomainName.createFromString(it) }
    } catch (ex: Exception) {
        emptyList()
    }

    override fun provideUrDomain(): List<EmailsDomainName> =
        provide(KEY_REMOTE_CONFIG_UR_EMAILS_DOMAIN)

    override fun provideUnitedAcademyDomain(): List<EmailsDomainName> =
        provide(KEY_REMOTE_CONFIG_UA_EMAILS_DOMAIN)

    /**
     * Reads the same key as provideUnitedAcademyDomain but returns plain names, so both views
     * always agree.
     */
    override fun getUnitedAcademyMailDomain(): List<String> =
        provide(KEY_REMOTE_CONFIG_UA_EMAILS_DOMAIN).map { it.name }

    override fun getUrEmployeeMailDomain(): List<String> =
        provide(KEY_REMOTE_CONFIG_UR_EMAILS_DOMAIN).map { it.name }

    companion object {
        private const val KEY_REMOTE_CONFIG_UR_EMAILS_DOMAIN = "ur_employee_mail_domain"
        private const val KEY_REMOTE_CONFIG_UA_EMAILS_DOMAIN = "united_academy_mail_domain"
    }
}
