package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Adds the `termsOfUseFlag` column to `UsedProfile`.
 * Pure additive `ADD COLUMN` with a default — existing rows get TRUE.
 */
class AppDatabase_AutoMigration_7_8_Impl : Migration(7, 8) {
    /**
     * SQLite rejects adding a NOT NULL column without a non-null DEFAULT, so the default must
     * stay.
     */
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL(
            "ALTER TABLE `UsedProfile` ADD COLUMN `termsOfUseFlag` INTEGER NOT NULL DEFAULT true"
        )
    }
}
