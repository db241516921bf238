package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Drops the `PendingTermsAcceptance` table and recreates it with a primary key on `email` only.
 * Any pending entries stored before this migration are discarded.
 */
object RenamePendingTermsAcceptanceKeyMigration : Migration(21, 22) {
    override fun migrate(connection: SQLiteConnection) {
        // Dropping first lets the CREATE below apply the new key, because IF NOT EXISTS would skip
        // an existing table.
        connection.execSQL("DROP TABLE IF EXISTS `PendingTermsAcceptance`")
        connection.execSQL(
            "CREATE TABLE IF NOT EXISTS `PendingTermsAcceptance` (`email` TEXT NOT NULL, `acceptedTermsOfUse` INTEGER NOT NULL, PRIMARY KEY(`email`))"
        )
    }
}
