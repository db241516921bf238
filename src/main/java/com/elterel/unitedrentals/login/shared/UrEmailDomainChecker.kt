/*
 * Classifies an email by matching the text after its first "@" exactly against the provider's
 * domain names, trying the United Rentals list before the United Academy list, else Other.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.entities.profile.EmailsDomainProvider

class UrEmailDomainChecker(private val emailsDomainProvider: EmailsDomainProvider) :
    EmailDomainChecker {
    override fun checkUserDomain(email: String): UserDomain {
        return when {
            // Without "@" the address is Other and the provider is never queried.
            !email.contains("@") -> UserDomain.Other
            emailsDomainProvider.provideUrDomain().find {
                it.name == email.substring(
                    email.indexOf("@") + 1
                )
            } != null -> UserDomain.UnitedRentals
            emailsDomainProvider.provideUnitedAcademyDomain().find {
                it.name == email.substring(
                    email.indexOf("@") + 1
                )
            } != null -> UserDomain.UnitedAcademy
            else -> UserDomain.Other
        }
    }
}
