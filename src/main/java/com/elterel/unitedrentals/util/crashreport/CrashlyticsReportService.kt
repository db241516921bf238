/*
 * Sends log lines, custom keys, the user id and exceptions to one FirebaseCrashlytics instance,
 * taken when the service is constructed, and keeps a local record of exception messages in the
 * injected repository. logException records the throwable remotely and then passes its localized
 * message to saveExceptionMessage. saveExceptionMessage stamps the message with an epoch second
 * and stores it. Screen names are reported as the custom key "Screen". All repository saves,
 * clears and reads go through safeCall.
 */
package com.elterel.unitedrentals.util.crashreport

import com.fullstory.FS
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.error.ExceptionMessageRepository
import com.elterel.unitedrentals.entities.exception.ExceptionMessage
import com.elterel.unitedrentals.util.safeCall
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

class CrashlyticsReportService(
    private val exceptionMessageRepository: ExceptionMessageRepository
) : CrashReportService {
    private val instance = FirebaseCrashlytics.getInstance()

    override fun logMessage(message: String) {
        instance.log(message)
    }

    override fun logException(throwable: Throwable) {
        instance.recordException(throwable)
        // A throwable whose localizedMessage is null is still recorded in Crashlytics but adds no
        // local entry.
        throwable.localizedMessage?.let {
            saveExceptionMessage(it)
        }
    }

    override fun setCustomKey(key: String, value: String) {
        // Every custom key, including the "Screen" key set by logScreen, is also written to the FS
        // debug log.
        FS.log_d("Crashlytics", "$key: $value")
        instance.setCustomKey(key, value)
    }

    override fun setUserId(userId: String) {
        instance.setUserId(userId)
    }

    override fun logScreen(screenName: String) {
        setCustomKey("Screen", screenName)
    }

    override fun enable(turnedOn: Boolean) {
        // Unsent reports are deleted whether collection is being turned on or off.
        instance.deleteUnsentReports()
        instance.setCrashlyticsCollectionEnabled(turnedOn)
    }

    override fun saveExceptionMessage(message: String) {
        safeCall {
            // Example: a 2,500-character message is stored as its first 2,000 characters, and a
            // 300-character message is stored whole.
            exceptionMessageRepository.save(
                ExceptionMessage(
                    LocalDateTime.now().toEpochSecond(ZoneOffset.UTC),
                    message.take(MAX_NUMBER_OF_CHAR_IN_EXCEPTION_MESSAGE)
                )
            )
        }
    }

    override fun clearExceptions() {
        safeCall { exceptionMessageRepository.clear() }
    }

    override fun getExceptionMessages(): List<ExceptionMessage> {
        return safeCall({ exceptionMessageRepository.getAll() }, emptyList())
    }

    companion object {
        const val MAX_NUMBER_OF_CHAR_IN_EXCEPTION_MESSAGE = 2000
    }
}
