package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates ScannedItem keyed by equipmentId (account and profile join the key in 10 -> 11).
 */
internal class AppDatabase_AutoMigration_8_9_Impl : Migration(8, 9) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `ScannedItem` (`equipmentId` TEXT NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`equipmentId`))")
    }
}
