/*
 * Migrates 16 to 17 by adding a nullable integer lastUsed column to Account, which is null on
 * every existing row.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_16_17_Impl : Migration(16, 17) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("ALTER TABLE `Account` ADD COLUMN `lastUsed` INTEGER DEFAULT NULL")
    }
}
