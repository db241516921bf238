/*
 * Migrates 1 to 2 by creating the Account and UsedProfile tables, each keyed by a text id.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_1_2_Impl : Migration(1, 2) {
    override fun migrate(connection: SQLiteConnection) {
        // IF NOT EXISTS leaves any existing table as it is, so its columns are not checked against
        // this layout.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Account` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`))")
        // The phone fields and defaultAccount accept null, while the names, email and the two
        // flags are required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `UsedProfile` (`id` TEXT NOT NULL, `email` TEXT NOT NULL, `lastName` TEXT NOT NULL, `firstName` TEXT NOT NULL, `personalPhone` TEXT, `workPhone` TEXT, `isEmployee` INTEGER NOT NULL, `defaultAccount` TEXT, `isDefault` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
}
