/*
 * Migrates 15 to 16 by creating FavouriteAccount and rebuilding LastUsedAccount so that its userId
 * column becomes profileId. Both tables end up with the same column layout and the composite key
 * (id, profileId). After the SQL runs, the same connection is handed to the AutoMigration15To16
 * spec for post-migration work.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_15_16_Impl : Migration(15, 16) {
    /**
     * The spec's onPostMigrate is called once, at the end of migrate, on the same connection.
     */
    private val callback: AutoMigrationSpec = AutoMigration15To16()

    override fun migrate(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FavouriteAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_LastUsedAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` TEXT NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        // userId is read into profileId and every other column keeps its name, so an old row with
        // userId u1 becomes a row with profileId u1.
        connection.execSQL("INSERT INTO `_new_LastUsedAccount` (`profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) SELECT `userId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized` FROM `LastUsedAccount`")
        // The old table is dropped only after its rows are copied, and the rename then gives the
        // new table the old name.
        connection.execSQL("DROP TABLE `LastUsedAccount`")
        connection.execSQL("ALTER TABLE `_new_LastUsedAccount` RENAME TO `LastUsedAccount`")
        // Runs last, so the callback sees both final tables.
        callback.onPostMigrate(connection)
    }
}
