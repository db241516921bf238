package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * There is no schema change, but the step keeps the upgrade chain from 19 to 20 unbroken.
 */
internal class AppDatabase_AutoMigration_19_20_Impl : Migration(19, 20) {
    override fun migrate(connection: SQLiteConnection) {
        // No schema changes between these versions.
    }
}
