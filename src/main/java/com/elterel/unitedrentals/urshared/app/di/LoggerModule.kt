/*
 * Declares a Koin module holding one shared SharedLogger and one shared
 * LeniencyRatesDataRepository, each built from dependencies looked up by type.
 */
package com.elterel.unitedrentals.urshared.app.di

import com.elterel.unitedrentals.urshared.app.SharedLogger
import com.elterel.unitedrentals.urshared.leniencyrates.repository.LeniencyRatesDataRepository
import org.koin.dsl.module

val loggerModule = module {
    single { SharedLogger(logger = get(),appConfig = get()) }
    single { LeniencyRatesDataRepository(remoteDatasource = get(), leniencyRatesDataMapper = get()) }
}
