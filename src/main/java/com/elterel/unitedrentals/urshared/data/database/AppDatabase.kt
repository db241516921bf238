/*
 * Declares the Room database as thirteen abstract DAO getters plus schema version and file-name
 * constants. AppDatabaseFactory turns it into a live instance, adding the two hand-written
 * migrations, while the AppDatabase_AutoMigration classes step the SQLite schema from one numbered
 * version to the next. A table created in one migration is reshaped by later ones; for example,
 * LastUsedAccount is rebuilt at 15 to 16 and again at 17 to 18, so the steps must run in version
 * order.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.RoomDatabase

import com.elterel.unitedrentals.urshared.app.data.datasource.local.UserSessionStateDao
import com.elterel.unitedrentals.urshared.branches.data.local.dao.BranchDao
import com.elterel.unitedrentals.urshared.branches.data.local.dao.GeocodedBranchDao
import com.elterel.unitedrentals.urshared.environment.data.datasource.local.EnvironmentDao
import com.elterel.unitedrentals.urshared.ocr.data.datasource.OcrScannedItemDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.AccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.FavouriteSyncStateDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.LastUsedAccountDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.PendingTermsAcceptanceDao
import com.elterel.unitedrentals.urshared.profile.data.datasource.local.UsedProfileDao
import com.elterel.unitedrentals.urshared.reasoncodes.data.local.ReasonCodeDao
import com.elterel.unitedrentals.urshared.transactions.data.local.dao.DashboardConfigurationDao

/**
 * Room schema root. Each abstract getter exposes one DAO, and Room generates the implementation.
 */
abstract class AppDatabase : RoomDatabase() {

    /**
     * Callers reach tables only through these getters, so a new DAO needs a new abstract getter
     * here before Room can generate its implementation.
     */
    abstract fun getEnvironmentDao(): EnvironmentDao
    abstract fun getAccountDao(): AccountDao
    abstract fun getFavouriteAccountDao(): FavouriteAccountDao
    abstract fun getLastUsedAccountDao(): LastUsedAccountDao
    abstract fun getFavouriteSyncStateDao(): FavouriteSyncStateDao
    abstract fun getPendingTermsAcceptanceDao(): PendingTermsAcceptanceDao
    abstract fun getUserSessionStateDao(): UserSessionStateDao
    abstract fun getUsedProfileDao(): UsedProfileDao
    abstract fun getBranchesDao(): BranchDao
    abstract fun getDashboardConfigurationDao(): DashboardConfigurationDao
    abstract fun getOcrScannedItemDao(): OcrScannedItemDao
    abstract fun getReasonCodeDao(): ReasonCodeDao
    abstract fun getGeocodedBranchDao(): GeocodedBranchDao

    companion object{
        /**
         * Schema version: each step from an older version needs a migration or Room refuses to
         * open the file, while a file at a higher version is wiped and recreated because the
         * factory enables destructive fallback on downgrade.
         */
        const val DB_VERSION = 22
        /**
         * Name of the SQLite database file on disk.
         */
        const val DB_FILE_NAME = "ur_room.db"
    }
}
