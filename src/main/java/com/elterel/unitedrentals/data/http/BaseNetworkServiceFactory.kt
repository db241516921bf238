/*
 * Base service factory settings taken from the environment repository and the interceptor factory.
 * Because all three are getters, every read queries the repository again and builds a new
 * interceptor list rather than caching one.
 */
package com.elterel.unitedrentals.data.http

import com.squareup.moshi.Moshi
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.base.Environment
import com.elterel.unitedrentals.entities.environment.EnvironmentRepository

import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

open class BaseNetworkServiceFactory(
    serializer: Moshi,
    logLevel: HttpLoggingInterceptor.Level,
    callFactory: CallFactory,
    val localStore: LocalStore,
    private val environmentRepository: EnvironmentRepository,
    private val interceptorFactory: BaseInterceptorFactory
) : ServiceFactory(serializer, logLevel, callFactory) {

    /**
     * Read on every access, so after an environment switch the next read returns the new
     * environment.
     */
    override val environment: Environment
        get() = environmentRepository.getCurrentEnvironment()

    override val interceptors: List<Interceptor>
        get() = interceptorFactory.create()

    /**
     * Null means no authenticator is set; subclasses can override it because the class is open.
     */
    override val authenticator: Authenticator?
        get() = null
}
