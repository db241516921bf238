/*
 * Migrates 14 to 15 by adding the integer lastUpdated column to branch.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_14_15_Impl : Migration(14, 15) {
    override fun migrate(connection: SQLiteConnection) {
        // SQLite needs a default to add a NOT NULL column, so every existing branch row reads
        // lastUpdated as 0.
        connection.execSQL("ALTER TABLE `branch` ADD COLUMN `lastUpdated` INTEGER NOT NULL DEFAULT 0")
    }
}
