/*
 * Declares two getters, each returning a list of mail domain strings.
 */
package com.elterel.unitedrentals.urshared.feature.registration.service

interface RegistrationRemoteConfigService {
    fun getUrEmployeeMailDomain(): List<String>
    fun getUnitedAcademyMailDomain(): List<String>
}
