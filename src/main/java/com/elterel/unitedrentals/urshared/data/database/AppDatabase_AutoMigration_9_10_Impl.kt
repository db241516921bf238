package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection

/**
 * There is no schema change, but the step keeps the upgrade chain from 9 to 10 unbroken.
 */
internal class AppDatabase_AutoMigration_9_10_Impl : Migration(9, 10) {
    override fun migrate(connection: SQLiteConnection) {
    }
}
