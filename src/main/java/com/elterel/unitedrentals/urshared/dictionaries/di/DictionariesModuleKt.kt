package com.elterel.unitedrentals.urshared.dictionaries.di

import com.elterel.unitedrentals.urshared.dictionaries.repository.DictionaryCache
import com.elterel.unitedrentals.urshared.dictionaries.service.DictionariesService
import org.koin.dsl.module

/**
 * Koin module registering the DictionaryCache object as a singleton and one DictionariesService
 * built on it.
 */
val dictionariesModule = module {
    single<DictionaryCache> { DictionaryCache }
    single { DictionariesService(dictionaryCache = get()) }
}
