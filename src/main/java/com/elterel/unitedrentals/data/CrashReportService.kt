/*
 * Declares the crash-reporting contract. It covers toggling collection, logging exceptions,
 * screens and messages, and tagging reports with a user id and custom keys. It also covers saving,
 * reading back and clearing exception messages.
 */
package com.elterel.unitedrentals.data

import com.elterel.unitedrentals.entities.exception.ExceptionMessage

interface CrashReportService {
    fun enable(turnedOn: Boolean)
    fun logException(throwable: Throwable)
    fun saveExceptionMessage(message: String)
    fun logScreen(screenName: String)
    fun logMessage(message: String)
    fun setUserId(userId: String)
    fun setCustomKey(key: String, value: String)
    fun clearExceptions()
    fun getExceptionMessages(): List<ExceptionMessage>
}
