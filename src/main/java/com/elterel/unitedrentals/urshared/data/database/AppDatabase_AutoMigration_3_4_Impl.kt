/*
 * Migrates 3 to 4 by creating the branch table, keyed by branchId, and a unique index on branchId.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_3_4_Impl : Migration(3, 4) {
    override fun migrate(connection: SQLiteConnection) {
        // The address, coordinate, hours and manager columns accept null, while name, country,
        // business type, phone, time, delivery, currency and country code columns must be supplied
        // on every insert.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `branch` (`branchId` TEXT NOT NULL, `name` TEXT NOT NULL, `address1` TEXT, `address2` TEXT, `city` TEXT, `state` TEXT, `zip` TEXT, `country` TEXT NOT NULL, `latitude` REAL, `longitude` REAL, `businessType` TEXT NOT NULL, `businessTypeCode` TEXT NOT NULL, `phoneNumber` TEXT NOT NULL, `timeOffset` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `deliveryStatusAvailable` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `weekdayHours` TEXT, `saturdayHours` TEXT, `sundayHours` TEXT, `managerName` TEXT, `managerEmail` TEXT, PRIMARY KEY(`branchId`))")
        // The lowercase table name branch is the one that the 14 to 15 migration targets when it
        // adds lastUpdated.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_branch_branchId` ON `branch` (`branchId`)")
    }
}
