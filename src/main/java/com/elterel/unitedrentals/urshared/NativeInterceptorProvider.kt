/*
 * Supplies an optional OkHttp interceptor; null means none is added.
 */
package com.elterel.unitedrentals.urshared

import okhttp3.Interceptor

interface NativeInterceptorProvider {
    fun provide() : Interceptor?
}
