/*
 * Migrates 2 to 3 by creating AccountPermissions, which holds one row per account and user pair,
 * with permissions stored in a single text column.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_2_3_Impl : Migration(2, 3) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `AccountPermissions` (`accountId` TEXT NOT NULL, `userId` TEXT NOT NULL, `isCustomerAdmin` INTEGER NOT NULL, `permissions` TEXT NOT NULL, PRIMARY KEY(`accountId`, `userId`))")
    }
}
