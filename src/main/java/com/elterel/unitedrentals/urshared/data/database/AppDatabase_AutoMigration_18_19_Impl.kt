/*
 * Upgrades the schema from version 18 to 19 by adding FavouriteSyncState. profileId is the text
 * primary key, so each profile holds at most one row.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates FavouriteSyncState, one dirty flag per profile.
 */
internal class AppDatabase_AutoMigration_18_19_Impl : Migration(18, 19) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteSyncState` (`profileId` TEXT NOT NULL, `isDirty` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
    }
}
