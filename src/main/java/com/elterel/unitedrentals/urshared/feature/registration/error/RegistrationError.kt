/*
 * Throwable pairing a registration error category with its underlying cause.
 */
package com.elterel.unitedrentals.urshared.feature.registration.error

data class RegistrationError(
    val type: RegistrationErrorType,
    val innerException: Throwable
) : Exception()
