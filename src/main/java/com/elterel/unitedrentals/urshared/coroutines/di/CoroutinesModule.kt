/*
 * Koin module that registers one shared CoroutineScopeProviderImpl as CoroutineScopeProvider, yet
 * its scope getter still builds a new scope on each access.
 */
package com.elterel.unitedrentals.urshared.coroutines.di

import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProviderImpl
import org.koin.dsl.module

val coroutinesModule = module {
    single<CoroutineScopeProvider> { CoroutineScopeProviderImpl() }
}
