/*
 * Gzip-compresses the bodies of requests that already carry a Content-Encoding: gzip header, and
 * passes all other requests on unchanged. The body is wrapped in a streaming gzip body and then
 * written in full into a buffer. This way the compressed length is known and sent as
 * Content-Length instead of as a chunked stream.
 */
package com.elterel.unitedrentals.data.http

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import okio.Buffer
import okio.BufferedSink
import okio.GzipSink
import okio.buffer

class GzipInterceptor : Interceptor {
    /**
     * This interceptor compresses the HTTP request body.
     */
    @kotlin.Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Callers opt in per request by setting the header themselves; a request without a body is
        // never touched.
        if (originalRequest.body == null || originalRequest.header("Content-Encoding") != "gzip") {
            return chain.proceed(originalRequest)
        }
        // header() replaces the existing value rather than adding a second one.
        val compressedRequest = originalRequest.newBuilder()
            .header("Content-Encoding", "gzip")
            .method(originalRequest.method, forceContentLength(gzip(originalRequest.body!!)))
            .build()
        return chain.proceed(compressedRequest)
    }

    private fun forceContentLength(requestBody: RequestBody): RequestBody {
        val buffer = Buffer()
        // Writing here runs gzip's writeTo, which compresses the whole body into memory once.
        requestBody.writeTo(buffer)
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return requestBody.contentType()
            }

            override fun contentLength(): Long {
                return buffer.size
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                // snapshot copies the bytes without using up the buffer, so this body can be
                // written more than once.
                sink.write(buffer.snapshot())
            }
        }
    }

    private fun gzip(body: RequestBody): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                return body.contentType()
            }

            override fun contentLength(): Long {
                // -1 means the length is unknown; forceContentLength then supplies the real one.
                return -1 // We don't know the compressed length in advance!
            }

            @Throws(IOException::class)
            override fun writeTo(sink: BufferedSink) {
                val gzipSink: BufferedSink = GzipSink(sink).buffer()
                body.writeTo(gzipSink)
                // Closing writes the gzip trailer and also closes the wrapped sink, which in this
                // class is forceContentLength's in-memory buffer.
                gzipSink.close()
            }
        }
    }
}
