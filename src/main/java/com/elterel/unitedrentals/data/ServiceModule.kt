/*
 * Koin module wiring JSON and networking dependencies, with nothing created eagerly at start. One
 * Moshi instance is shared and also feeds the Shelf serializer. The logging level, call factory,
 * JWT token validator and interceptor factory are factories, giving a new value on each
 * resolution. BaseNetworkServiceFactory is a single whose six constructor arguments are resolved
 * from the container.
 */
package com.elterel.unitedrentals.data

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.toddway.shelf.MoshiSerializer
import com.toddway.shelf.Shelf
import com.elterel.unitedrentals.data.http.BaseInterceptorFactory
import com.elterel.unitedrentals.data.http.BaseNetworkServiceFactory
import com.elterel.unitedrentals.data.http.CallFactory
import com.elterel.unitedrentals.data.http.CancelUpdateResourceRequestCallFactory
import com.elterel.unitedrentals.data.token.JwtTokenValidator
import com.elterel.unitedrentals.data.token.TokenValidator
import com.elterel.unitedrentals.data.util.AccountIdAdapter
import com.elterel.unitedrentals.data.util.AccountStatusAdapter
import com.elterel.unitedrentals.data.util.DateAdapter
import com.elterel.unitedrentals.data.util.IncludedTypeAdapter
import com.elterel.unitedrentals.data.util.LocalDateAdapter
import com.elterel.unitedrentals.data.util.TimeZoneAdapter
import com.elterel.unitedrentals.data.util.ZonedDateTimeAdapter
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module

val serviceModule = module(createdAtStart = false) {
    // Moshi consults adapters in the order added. The custom adapters therefore win over
    // KotlinJsonAdapterFactory, which reflectively handles any Kotlin class and would shadow them
    // if registered first.
    single<Moshi> {
        Moshi.Builder()
            .add(ZonedDateTimeAdapter())
            .add(IncludedTypeAdapter())
            .add(DateAdapter())
            .add(TimeZoneAdapter())
            .add(LocalDateAdapter())
            .add(AccountStatusAdapter())
            .add(AccountIdAdapter())
            .add(KotlinJsonAdapterFactory())
            .build()
    }
    factory<Shelf.Serializer> { MoshiSerializer(get<Moshi>()) }
    // HEADERS logs request and response lines plus headers, but not bodies.
    factory<HttpLoggingInterceptor.Level> { HttpLoggingInterceptor.Level.HEADERS }
    factory<CallFactory> { CancelUpdateResourceRequestCallFactory(get(), get()) }
    factory<TokenValidator> { JwtTokenValidator() }
    factory { BaseInterceptorFactory(get(), get()) }
    single { BaseNetworkServiceFactory(get(), get(), get(), get(), get(), get()) }
}
