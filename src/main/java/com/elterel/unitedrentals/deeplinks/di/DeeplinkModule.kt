package com.elterel.unitedrentals.deeplinks.di

import com.elterel.unitedrentals.deeplinks.DeeplinkDataTextResourceProvider
import com.elterel.unitedrentals.deeplinks.DeeplinkUriMatcher
import com.elterel.unitedrentals.deeplinks.DeeplinkValidator
import com.elterel.unitedrentals.deeplinks.command.DeepLinkProcessor
import com.elterel.unitedrentals.deeplinks.command.DeeplinkCommandFactory
import com.elterel.unitedrentals.deeplinks.command.QueryParamExtractor
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkAccountHandler
import com.elterel.unitedrentals.deeplinks.handler.DeeplinkPermissionHandler
import org.koin.dsl.module

/**
 * Every binding is a factory, so each get() creates a new instance and nothing is shared. Each
 * get() count must match its constructor's parameter count.
 */
val deeplinkModule = module {
    factory { DeeplinkDataTextResourceProvider(get()) }
    factory { DeeplinkCommandFactory(get(), get(), get(), get()) }
    factory { DeeplinkUriMatcher(get()) }
    factory { QueryParamExtractor() }
    factory { DeeplinkValidator(get()) }
    factory { DeepLinkProcessor(get(), get(), get(), get(), get()) }
}
