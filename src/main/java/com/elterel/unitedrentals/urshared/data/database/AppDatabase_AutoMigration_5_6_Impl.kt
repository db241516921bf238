package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Adds the `isForBranchLocator` column to the `branch` table.
 */
class AppDatabase_AutoMigration_5_6_Impl : Migration(5, 6) {
    /**
     * SQLite only adds a NOT NULL column when a non-null DEFAULT is given, so the default must
     * stay.
     */
    override fun migrate(connection: SQLiteConnection) {
        // Default TRUE: existing rows become locator-eligible.
        connection.execSQL("ALTER TABLE `branch` ADD COLUMN `isForBranchLocator` INTEGER NOT NULL DEFAULT true")
    }
}
