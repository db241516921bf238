/*
 * Koin module declaring the two expiration checkers and ExpirationService as singletons, each
 * created once on first request; every get() is resolved by its parameter type, so each needed
 * type must be declared in a loaded module.
 */
package com.elterel.unitedrentals.urshared.data.di

import com.elterel.unitedrentals.urshared.data.DailyExpirationChecker
import com.elterel.unitedrentals.urshared.data.DefaultDataExpirationChecker
import com.elterel.unitedrentals.urshared.expiration.service.ExpirationService
import org.koin.dsl.module

val dataExpirationModule = module {
    single { DefaultDataExpirationChecker(get(), get()) }
    single { DailyExpirationChecker(get()) }
    single {
        ExpirationService(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
