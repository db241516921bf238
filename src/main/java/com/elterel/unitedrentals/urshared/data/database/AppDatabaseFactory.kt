/*
 * Builds AppDatabase from a platform-supplied Room builder, with manual migrations, destructive
 * downgrade, the bundled SQLite driver and IO queries.
 */
package com.elterel.unitedrentals.urshared.data.database

import androidx.sqlite.driver.bundled.BundledSQLiteDriver

import kotlinx.coroutines.Dispatchers

class AppDatabaseFactory(private val platformRoomDatabaseBuilder: PlatformRoomDatabaseBuilder) {

    /**
     * Computed getter: each read reruns the chain and build(), producing a new database instance.
     */
    val appDatabase: AppDatabase
        get() = platformRoomDatabaseBuilder.getBuilder()
            .addMigrations(EnvironmentTypeRecoveryMigration, RenamePendingTermsAcceptanceKeyMigration)
            .fallbackToDestructiveMigrationOnDowngrade(true)
            .setDriver(BundledSQLiteDriver())
            .setQueryCoroutineContext(Dispatchers.IO)
            .build()
}
