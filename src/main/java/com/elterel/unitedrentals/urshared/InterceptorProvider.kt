/*
 * Supplies one OkHttp interceptor; OkHttpClientProvider uses it for Chucker.
 */
package com.elterel.unitedrentals.urshared

import okhttp3.Interceptor

interface InterceptorProvider {
    fun provide() : Interceptor
}
