/*
 * Migrates 17 to 18 by rebuilding four tables with SQLite's copy, drop and rename sequence, since
 * SQLite cannot change a column's type in place. Environment is reduced to id and environmentType.
 * Account, LastUsedAccount and FavouriteAccount keep their columns, but status is declared INTEGER
 * NOT NULL. Within each table, the rows are copied before the drop and the drop comes before the
 * rename, because renaming onto a name that still exists would fail.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

internal class AppDatabase_AutoMigration_17_18_Impl : Migration(17, 18) {
    override fun migrate(connection: SQLiteConnection) {
        // Only id and environmentType carry over; any other columns of the old Environment table
        // are lost when it is dropped.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_Environment` (`id` INTEGER NOT NULL, `environmentType` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("INSERT INTO `_new_Environment` (`id`,`environmentType`) SELECT `id`,`environmentType` FROM `Environment`")
        connection.execSQL("DROP TABLE `Environment`")
        connection.execSQL("ALTER TABLE `_new_Environment` RENAME TO `Environment`")
        // status was created as TEXT at 1 to 2 and is declared INTEGER here; lastUsed stays
        // nullable, matching its 16 to 17 definition.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_Account` (`lastUsed` INTEGER, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`))")
        // Values are copied unchanged, and SQLite's INTEGER affinity stores numeric text such as
        // '1' as 1 while other text stays text.
        connection.execSQL("INSERT INTO `_new_Account` (`lastUsed`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) SELECT `lastUsed`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized` FROM `Account`")
        connection.execSQL("DROP TABLE `Account`")
        connection.execSQL("ALTER TABLE `_new_Account` RENAME TO `Account`")
        // Same layout as the 15 to 16 LastUsedAccount, except that status is now INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_LastUsedAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        connection.execSQL("INSERT INTO `_new_LastUsedAccount` (`profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) SELECT `profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized` FROM `LastUsedAccount`")
        connection.execSQL("DROP TABLE `LastUsedAccount`")
        connection.execSQL("ALTER TABLE `_new_LastUsedAccount` RENAME TO `LastUsedAccount`")
        // FavouriteAccount gets the same treatment, and its key (id, profileId) is unchanged.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_FavouriteAccount` (`profileId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `id` TEXT NOT NULL, `name` TEXT NOT NULL, `email` TEXT NOT NULL, `address1` TEXT NOT NULL, `address2` TEXT NOT NULL, `city` TEXT NOT NULL, `state` TEXT NOT NULL, `zip` TEXT NOT NULL, `country` TEXT NOT NULL, `status` INTEGER NOT NULL, `isDefault` INTEGER NOT NULL, `creditCardAuthorized` INTEGER, PRIMARY KEY(`id`, `profileId`))")
        connection.execSQL("INSERT INTO `_new_FavouriteAccount` (`profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized`) SELECT `profileId`,`timestamp`,`id`,`name`,`email`,`address1`,`address2`,`city`,`state`,`zip`,`country`,`status`,`isDefault`,`creditCardAuthorized` FROM `FavouriteAccount`")
        connection.execSQL("DROP TABLE `FavouriteAccount`")
        connection.execSQL("ALTER TABLE `_new_FavouriteAccount` RENAME TO `FavouriteAccount`")
    }
}
