/*
 * Builds Retrofit service implementations for a base URL, either the environment's urepBaseUrl or
 * one passed in. Each create call builds a new OkHttpClient with the subclass's authenticator and
 * interceptors, a logging interceptor and fixed timeouts. It then hands that client to the shared
 * callFactory and wraps both in a Retrofit instance that uses lenient Moshi conversion and RxJava3
 * and coroutine call adapters. Subclasses must supply authenticator, interceptors and environment.
 * The baseUrl field is overwritten on each create, so it holds the URL of the most recent call.
 */
package com.elterel.unitedrentals.data.http

import com.fullstory.FS
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.Moshi
import com.elterel.unitedrentals.entities.base.Environment

import java.util.concurrent.TimeUnit

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

abstract class ServiceFactory(
    private val moshi: Moshi,
    private val logLevel: HttpLoggingInterceptor.Level,
    private val callFactory: CallFactory
) {
    /**
     * Set as a side effect of getHttpClient; reading it before any create call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var baseUrl: String

    companion object {
        /**
         * One value, in seconds, is applied to the connect, write and read timeouts alike.
         */
        const val TIMEOUT_IN_SEC = 120L
    }

    fun <T> create(serviceType: Class<T>): T =
        create(serviceType, getHttpClient(environment.urepBaseUrl), moshi, environment.urepBaseUrl)

    fun <T> create(serviceType: Class<T>, baseUrl: String): T =
        create(serviceType, getHttpClient(baseUrl), moshi, baseUrl)

    private fun getNetAdapter(client: OkHttpClient, moshi: Moshi, baseUrl: String): Retrofit {
        // Called on every build, so the single callFactory instance is handed each new client in
        // turn.
        callFactory.attachClient(client)

        // Retrofit consults adapter factories in the order they are added, so RxJava3 return types
        // are matched before the coroutine adapter is tried.
        return Retrofit.Builder()
            .client(client)
            .callFactory(callFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .baseUrl(baseUrl)
            .build()
    }

    private fun <T> create(serviceType: Class<T>, client: OkHttpClient, serializer: Moshi, baseUrl: String): T {
        return getNetAdapter(client, serializer, baseUrl).create(serviceType)
    }

    private fun getHttpClient(baseUrl: String): OkHttpClient {
        // Recorded before the client is built, even though the client itself does not use the URL.
        this.baseUrl = baseUrl

        val builder = OkHttpClient.Builder()
        FS.okhttp_addInterceptors(builder)

        // A null authenticator leaves OkHttp's default behaviour for 401 responses.
        authenticator?.let { builder.authenticator(it) }

        interceptors.forEach { builder.addInterceptor(it) }

        // Added after the subclass interceptors, so it logs requests after they have changed them.
        val logInterceptor: Interceptor = HttpLoggingInterceptor().apply { level = logLevel }
        builder.addInterceptor(logInterceptor)

        builder.connectTimeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_IN_SEC, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * Read on every create call, as are interceptors and environment, so getters that build new
     * values run each time.
     */
    abstract val authenticator: Authenticator?

    abstract val interceptors: List<Interceptor>

    abstract val environment: Environment
}
