/*
 * Migrates 12 to 13 by adding the GeocodedBranch table, holding one timeZone per branchId.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_12_13_Impl : Migration(12, 13) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `GeocodedBranch` (`branchId` TEXT NOT NULL, `timeZone` TEXT NOT NULL, PRIMARY KEY(`branchId`))")
        // IF NOT EXISTS lets both statements run without error on a database that already has this
        // table or index.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_GeocodedBranch_branchId` ON `GeocodedBranch` (`branchId`)")
    }
}
