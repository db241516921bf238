/*
 * Suspends to read the whole response body as text, then wraps it with the status and request URL
 * in an HttpError.
 */
package com.elterel.unitedrentals.urshared.data.network.ktor

import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.request

suspend fun HttpResponse.toHttpError(): HttpError =
    HttpError(
        statusCode = status.value,
        endpoint = request.url.toString(),
        response = bodyAsText(),
    )
