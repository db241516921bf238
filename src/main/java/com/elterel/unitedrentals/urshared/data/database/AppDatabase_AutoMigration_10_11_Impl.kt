/*
 * Migrates schema 10 to 11 by rebuilding ScannedItem with accountId and profileId added to a
 * three-column primary key.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_10_11_Impl : Migration(10, 11) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_ScannedItem` (`equipmentId` TEXT NOT NULL, `date` INTEGER NOT NULL, `accountId` TEXT NOT NULL DEFAULT '', `profileId` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`equipmentId`, `accountId`, `profileId`))")
        // Only equipmentId and date are copied, so existing rows get the '' defaults for accountId
        // and profileId.
        connection.execSQL("INSERT INTO `_new_ScannedItem` (`equipmentId`,`date`) SELECT `equipmentId`,`date` FROM `ScannedItem`")
        // SQLite cannot change a primary key in place, so the table is copied, dropped and renamed
        // in this order.
        connection.execSQL("DROP TABLE `ScannedItem`")
        connection.execSQL("ALTER TABLE `_new_ScannedItem` RENAME TO `ScannedItem`")
    }
}
