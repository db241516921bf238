/*
 * Contract for classifying an email address into a UserDomain value.
 */
package com.elterel.unitedrentals.login.shared

interface EmailDomainChecker {
    fun checkUserDomain(email: String): UserDomain
}
