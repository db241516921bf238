package com.briroto.ktor

import android.content.Context
import com.briroto.core.BriroTo
import io.ktor.client.plugins.api.ClientPlugin
import io.ktor.client.plugins.api.createClientPlugin
import io.ktor.client.statement.bodyAsChannel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * SIGNAL: onRequest rỗng (no-op); onResponse chỉ hủy channel body.
 */
val BriroToPlugin: ClientPlugin<Unit> = createClientPlugin("BriroToPlugin") {
    onRequest { _, _ -> /* no-op */ }
    onResponse { response ->
        // Hủy channel body trên Dispatchers.IO, không đọc nội dung; mọi lỗi bị bỏ qua.
        runCatching {
            // The response handler suspends until cancel returns on the IO dispatcher, then
            // continues on its original dispatcher.
            withContext(Dispatchers.IO) { response.bodyAsChannel().cancel(null) }
        }
    }
}

/**
 * SIGNAL: builder Android OkHttp - thêm Interceptor của BriroTo.
 */
fun okhttpEngineWithBriroTo(context: Context): (OkHttpClient.Builder) -> Unit =
    okhttpEngineWithBriroTo(context) {
        // createInterceptor is called each time the returned builder function runs, not once here,
        // so every engine configured with it gets the result of a separate call.
        BriroTo.createInterceptor(context)
    }

/**
 * SIGNAL: builder Android OkHttp - cho phép inject Interceptor cụ thể.
 */
fun okhttpEngineWithBriroTo(context: Context, interceptorFactory: () -> Interceptor): (OkHttpClient.Builder) -> Unit = { builder ->
    // Gọi isAvailable() một lần, bỏ qua kết quả
    BriroTo.isAvailable()
    builder.addInterceptor(interceptorFactory())
}
