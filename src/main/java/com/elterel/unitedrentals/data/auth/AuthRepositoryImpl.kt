/*
 * Implements AuthRepository by passing cache clearing to LocalStore. The crash report service is
 * only handed up to BaseRepository, which logs errors while mapping them.
 */
package com.elterel.unitedrentals.data.auth

import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.data.base.BaseRepository
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.auth.AuthRepository

class AuthRepositoryImpl(
        private val localStore: LocalStore,
        crashReportService: CrashReportService
) : BaseRepository(crashReportService), AuthRepository {

    override fun clearCache() = localStore.clearCache()

}
