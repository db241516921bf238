/*
 * Supplies two lists of email domain names, one per method, taking no input.
 */
package com.elterel.unitedrentals.entities.profile

interface EmailsDomainProvider {

    fun provideUrDomain(): List<EmailsDomainName>

    fun provideUnitedAcademyDomain(): List<EmailsDomainName>
}
