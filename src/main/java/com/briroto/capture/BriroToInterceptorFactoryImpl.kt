package com.briroto.capture

import android.content.Context
import com.briroto.core.BriroTo
import com.briroto.core.BriroToConfig
import com.briroto.core.BriroToInterceptorFactory
import com.briroto.data.model.NetworkRequest
import java.util.UUID
import kotlin.time.Clock
import kotlinx.coroutines.launch
import okhttp3.Interceptor

/**
 * Loaded by BriroToInterceptorFactory through reflection: records each exchange that passes
 * through the returned interceptor into the current session. A failed call is recorded without a
 * response code and its exception is rethrown.
 */
class BriroToInterceptorFactoryImpl : BriroToInterceptorFactory {
    override fun createInterceptor(context: Context, config: BriroToConfig): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val startedAt = Clock.System.now()
        var responseCode: Int? = null
        try {
            chain.proceed(request).also { responseCode = it.code }
        } finally {
            val dao = BriroTo.database?.networkRequestDao()
            val sessionId = BriroTo.session?.id
            if (dao != null && sessionId != null) {
                val captured = NetworkRequest(
                    UUID.randomUUID().toString(), sessionId, request.method, request.url.toString(), responseCode, startedAt
                )
                BriroTo.scope.launch { dao.insertRequest(captured) }
            }
        }
    }
}
