/*
 * Builds an OkHttp interceptor from an implementation found by class name at run time, and returns
 * NoOpInterceptor instead whenever an Exception is thrown.
 */
package com.briroto.core

import android.content.Context
import okhttp3.Interceptor

interface BriroToInterceptorFactory {
    fun createInterceptor(context: Context, config: BriroToConfig): Interceptor

    companion object {
        fun create(context: Context, config: BriroToConfig): Interceptor {
            return try {
                // Load the implementation by reflection
                val clazz = Class.forName("com.briroto.capture.BriroToInterceptorFactoryImpl")
                // Without a no-argument constructor this throws, and the caller gets the fallback
                // interceptor.
                val constructor = clazz.getDeclaredConstructor()
                val instance = constructor.newInstance() as BriroToInterceptorFactory
                // An exception thrown inside createInterceptor also reaches the catch, so callers
                // get the fallback instead of the error.
                instance.createInterceptor(context, config)
            } catch (e: Exception) {
                // Return no-op interceptor if implementation not available
                NoOpInterceptor()
            }
        }
    }
}
