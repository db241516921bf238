/*
 * Upgrades the schema from version 11 to 12 by adding UserSessionState, keyed by id. IF NOT EXISTS
 * leaves an existing table as it is.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates the single-row UserSessionState table.
 */
internal class AppDatabase_AutoMigration_11_12_Impl : Migration(11, 12) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UserSessionState` (`id` INTEGER NOT NULL, `state` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
