/*
 * Registers the data layer's objects with Koin so that callers can ask for interfaces and shared
 * helpers by type. Each get() inside a definition is resolved by type from the same container.
 * Entries declared with single are built once, on first request, and then shared. Entries declared
 * with factory are built again on every request. The Shelf cache chain goes from file storage in
 * the app's cache directory, through Shelf, to ShelfWrapper.
 */
package com.elterel.unitedrentals.data

import android.app.DownloadManager
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.toddway.shelf.FileStorage
import com.toddway.shelf.Shelf
import com.elterel.unitedrentals.data.accounts.AccountRepositoryImpl
import com.elterel.unitedrentals.data.auth.AuthParserErrorParser
import com.elterel.unitedrentals.data.auth.AuthRepositoryImpl
import com.elterel.unitedrentals.data.base.BaseErrorTypesErrorParser
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.data.cache.ShelfWrapper
import com.elterel.unitedrentals.data.environment.EnvironmentRepositoryImpl
import com.elterel.unitedrentals.data.environment.EnvironmentTypeMapper
import com.elterel.unitedrentals.data.error.ExceptionMessageRepository
import com.elterel.unitedrentals.data.error.ExceptionMessageRepositoryImpl
import com.elterel.unitedrentals.data.feature.SharedPreferencesFeatureRepository
import com.elterel.unitedrentals.data.messages.MessageRepositoryImpl
import com.elterel.unitedrentals.data.shared.FileStorageHelper
import com.elterel.unitedrentals.data.token.JwtDecoder
import com.elterel.unitedrentals.data.util.JsonDtoParser
import com.elterel.unitedrentals.entities.accounts.AccountRepository
import com.elterel.unitedrentals.entities.auth.AuthRepository
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import com.elterel.unitedrentals.entities.feature.FeatureRepository
import com.elterel.unitedrentals.entities.messages.MessageRepository
import com.elterel.unitedrentals.entities.timezone.BranchOffsetParser
import com.elterel.unitedrentals.entities.timezone.BranchZoneOffsetProvider
import com.elterel.unitedrentals.entities.timezone.DateConverter
import com.elterel.unitedrentals.entities.timezone.ZoneOffsetProvider
import org.koin.core.qualifier.named
import org.koin.dsl.module

val dataModule = module {
    // This is the unqualified SharedPreferences, so any plain get<SharedPreferences>() receives
    // the app's default preferences file.
    single<SharedPreferences> { PreferenceManager.getDefaultSharedPreferences(get()) }
    // A separate private preferences file. Callers must pass the same named qualifier to get it; a
    // plain get() gets the default file instead.
    single<SharedPreferences>(named("developerOptionsSharedPreferences")) {
        get<Context>().getSharedPreferences("developerOptionsSharedPreferences", Context.MODE_PRIVATE)
    }

    factory {
        BranchOffsetParser()
    }

    // Binding to the interface means consumers depend only on ZoneOffsetProvider.
    factory<ZoneOffsetProvider> {
        BranchZoneOffsetProvider(get())
    }

    factory {
        DateConverter(get())
    }

    factory<AuthRepository> {
        AuthRepositoryImpl(get(), get())
    }

    factory<EnvironmentRepository> {
        EnvironmentRepositoryImpl(get(), get(), get())
    }

    factory<MessageRepository> {
        MessageRepositoryImpl(get(), get())
    }

    factory<AccountRepository> {
        AccountRepositoryImpl(get(), get(), get())
    }

    single<LocalStore> {
            // The third argument explicitly requests the developer-options preferences. The other
            // arguments are resolved by their declared types.
            LocalStore(get(), get(), get(named("developerOptionsSharedPreferences")), get())
    }

    // A new FileStorage is built on each request, all rooted at cacheDir. The system may clear
    // that directory, so cached entries can disappear.
    factory <Shelf.Storage> {
        FileStorage(get<Context>().cacheDir)
    }

    // As a single, every consumer shares one Shelf over the same storage.
    single<Shelf> {
        Shelf(get(), get())
    }

    single<ShelfWrapper> {
        ShelfWrapper(get(), get())
    }

    factory { FileStorageHelper(get()) }

    // The system service is looked up once and the cast result is reused.
    single { get<Context>().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager }

    factory<FeatureRepository> {
        SharedPreferencesFeatureRepository(get())
    }

    factory<ExceptionMessageRepository> {
        ExceptionMessageRepositoryImpl(get())
    }

    factory { AuthParserErrorParser() }

    factory { JwtDecoder() }

    factory { JsonDtoParser(get()) }

    factory { BaseErrorTypesErrorParser() }

    single { EnvironmentTypeMapper() }
}
