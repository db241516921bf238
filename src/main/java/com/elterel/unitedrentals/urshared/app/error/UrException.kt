/*
 * Wraps a throwable together with an ErrorType, and its message defaults to the wrapped
 * throwable's message.
 */
package com.elterel.unitedrentals.urshared.app.error

data class UrException(
    val errorType: ErrorType,
    val innerException: Throwable,
    val reason: String? = innerException.message
) : Exception(reason) {

    // reason is left out of equality and hashing
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        other as UrException
        return errorType == other.errorType && innerException == other.innerException
    }

    override fun hashCode(): Int {
        // Hashes the same two fields equals compares, so two instances that differ only in reason
        // are equal and hash alike.
        return errorType.hashCode() * 31 + innerException.hashCode()
    }
}
