/*
 * Upgrades the schema from version 4 to 5 by adding LastUsedAccount. Its composite primary key
 * allows one row per pair of account id and userId.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates LastUsedAccount, keyed by account id and userId (renamed to profileId in 15 -> 16).
 */
internal class AppDatabase_AutoMigration_4_5_Impl : Migration(4, 5) {
    override fun migrate(connection: SQLiteConnection) {
        // Every column is NOT NULL except creditCardAuthorized, so that is the only value a row
        // may leave out. isDefault is stored as an integer.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `LastUsedAccount` (`userId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `userId`))")
    }
}
