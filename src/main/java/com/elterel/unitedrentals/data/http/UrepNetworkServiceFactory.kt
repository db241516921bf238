package com.elterel.unitedrentals.data.http

import com.squareup.moshi.Moshi
import com.elterel.unitedrentals.data.cache.CacheHelper
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

open class UrepNetworkServiceFactory(
    serializer: Moshi,
    logLevel: HttpLoggingInterceptor.Level,
    callFactory: CallFactory,
    val cacheHelper: CacheHelper,
    private val environmentRepository: EnvironmentRepository,
    private val interceptorFactory: UrepInterceptorFactory,
    private val urepAuthenticatorFactory: UrepTokenAuthenticatorFactory
) : ServiceFactory(serializer, logLevel, callFactory) {

    /**
     * These are getters, not stored values. Every read fetches the current environment and builds
     * a new interceptor list, so an environment switch shows up on the next read.
     */
    override val environment: Environment
        get() = environmentRepository.currentEnvironment

    override val interceptors: List<Interceptor>
        get() = interceptorFactory.create()

    override val authenticator: Authenticator?
        get() = urepAuthenticatorFactory.create()
}
