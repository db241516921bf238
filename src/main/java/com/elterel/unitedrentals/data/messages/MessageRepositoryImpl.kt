/*
 * Message repository that stores and reads the device token and the crash-report switch by passing
 * each call straight to LocalStore; the crash report service only goes to the BaseRepository
 * constructor.
 */
package com.elterel.unitedrentals.data.messages

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.messages.MessageRepository

class MessageRepositoryImpl(
    private val localStore: LocalStore,
    crashReportService: CrashReportService
) : BaseRepository(crashReportService), MessageRepository {

    override fun saveDeviceToken(token: String) {
        localStore.saveDeviceToken(token)
    }

    override fun getCurrentDeviceToken(): String? {
        return localStore.getCurrentDeviceToken()
    }

    override fun isCrashReportEnabled(): Boolean = localStore.isCrashReportEnabled()

    /**
     * Writes the flag only; reading it back goes through isCrashReportEnabled.
     */
    override fun setCrashReportEnabled(enable: Boolean) = localStore.setCrashReportEnabled(enable)
}
