package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Adds the `ReasonCodes` table. Purely additive: one new `CREATE TABLE` statement, no backfill.
 */
class AppDatabase_AutoMigration_6_7_Impl : Migration(6, 7) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS keeps this from failing when `ReasonCodes` already exists, but such a
        // table is left unchanged.
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `ReasonCodes` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `description` TEXT NOT NULL, `type` TEXT NOT NULL, `last_updated` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}
