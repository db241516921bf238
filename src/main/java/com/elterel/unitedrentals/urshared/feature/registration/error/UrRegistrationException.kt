/*
 * Pairs a RegistrationError category with the Throwable behind a registration failure.
 */
package com.elterel.unitedrentals.urshared.feature.registration.error

data class UrRegistrationException(
    val errorType: RegistrationError,
    val innerException: Throwable
) : Exception()
