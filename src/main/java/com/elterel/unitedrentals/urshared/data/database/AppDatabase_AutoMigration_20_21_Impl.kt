/*
 * Upgrades the schema from version 20 to 21 by adding two tables. Each is keyed by a text
 * profileId, so a profile has at most one row in each table.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * Creates PendingTermsAcceptance (keyed by profileId; re-keyed by email in 21 -> 22) and DashboardConfiguration.
 */
internal class AppDatabase_AutoMigration_20_21_Impl : Migration(20, 21) {
    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `PendingTermsAcceptance` (`profileId` TEXT NOT NULL, `acceptedTermsOfUse` INTEGER NOT NULL, PRIMARY KEY(`profileId`))")
        // config is required text, and this step places no check on its format.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `DashboardConfiguration` (`profileId` TEXT NOT NULL, `config` TEXT NOT NULL, PRIMARY KEY(`profileId`))")
    }
}
