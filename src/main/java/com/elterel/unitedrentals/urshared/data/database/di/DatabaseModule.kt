/*
 * Registers Koin singletons in a chain (the factory, its AppDatabase, then the reason-code DAO) so
 * that consumers share one database instance.
 */
package com.elterel.unitedrentals.urshared.data.database.di

import com.elterel.unitedrentals.urshared.data.database.AppDatabase
import com.elterel.unitedrentals.urshared.data.database.AppDatabaseFactory
import org.koin.dsl.module

val databaseModule = module {
    single { AppDatabaseFactory(get()) }
    single { get<AppDatabaseFactory>().appDatabase }
    single { get<AppDatabase>().getReasonCodeDao() }
}
