package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * There is no schema change, but the step keeps the upgrade chain from 13 to 14 unbroken.
 */
internal class AppDatabase_AutoMigration_13_14_Impl : Migration(13, 14) {
    override fun migrate(connection: SQLiteConnection) {
        // No schema changes between these versions.
    }
}
