/*
 * Base for repositories that turns any thrown error into the app's UrException and logs the
 * unexpected ones to the crash report service. handleGlobalException sorts errors by type:
 * shared-module UrExceptions are remapped, host and connection failures become NoHostException,
 * Retrofit HttpExceptions are decoded from their JSON body, and everything else becomes
 * InvalidDataException. Coroutines launched from it run on the main dispatcher, and cancel stops
 * the Job kept in job.
 */
package com.elterel.unitedrentals.data.base

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.elterel.unitedrentals.data.CrashReportService
import com.elterel.unitedrentals.entities.exception.AccessRestrictedException
import com.elterel.unitedrentals.entities.exception.HttpClientException
import com.elterel.unitedrentals.entities.exception.InvalidDataException
import com.elterel.unitedrentals.entities.exception.NoHostException
import com.elterel.unitedrentals.entities.exception.UrException
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException as SharedUrException

import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.ProtocolException
import java.net.UnknownHostException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

import retrofit2.HttpException

open class BaseRepository(protected val crashReportService: CrashReportService) : CoroutineScope {

    /**
     * Holds no Job, so coroutines launched here share no parent, and cancel reaches only the one
     * stored in job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main


    var job: Job? = null

    /**
     * The first matching type wins. HttpException is itself a RuntimeException, so its check has
     * to come before the RuntimeException one, or HTTP bodies would never be decoded.
     */
    fun handleGlobalException(error: Throwable): UrException {
        if (error is SharedUrException) {
            return mapUrException(error)
        }

        if (error is UnknownHostException) {
            return NoHostException()
        }

        if (error is ConnectException) {
            return NoHostException()
        }

        if (error is NoRouteToHostException) {
            return NoHostException()
        }

        if (error is HttpException) {
            return parseHttpError(error)
        }

        if (error is RuntimeException) {
            return parseRuntimeExceptions(error)
        }
        return with(InvalidDataException(error.message, error)) {
            crashReportService.logException(this)
            this
        }
    }

    open fun cancel() {
        job?.cancel()
    }

    /**
     * Only a ProtocolException cause whose message starts with "Too many follow-up requests"
     * becomes an HttpClientException with code "401" and an empty endpoint, and it is not logged.
     * Any other runtime error is wrapped and logged.
     */
    private fun parseRuntimeExceptions(error: RuntimeException): UrException {
        if (error.cause is ProtocolException &&
            error.cause?.message?.startsWith("Too many follow-up requests") == true
        ) {
            return HttpClientException(
                code = "401",
                endPoint = "",
                message = error.message ?: "",
                innerException = error
            )
        } else {
            return with(InvalidDataException(error.message, error)) {
                crashReportService.logException(this)
                this
            }
        }
    }

    /**
     * Reads the error body once, trimmed, and uses an empty string if there is none. A plain "No
     * access token error" body maps to code "401". Any other body is parsed as ApiError, and only
     * its first item is used.
     */
    private fun parseHttpError(httpException: HttpException): HttpClientException {
        val errorBodyNotNull = httpException.response()?.errorBody()?.string()?.trim() ?: ""


        // Built anew on each call; KotlinJsonAdapterFactory lets absent fields take the data
        // classes' default values.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val jsonAdapter: JsonAdapter<ApiError> = moshi.adapter(ApiError::class.java)

        try {
            if (errorBodyNotNull == "No access token error") {
                return HttpClientException(
                    code = "401",
                    endPoint = "",
                    message = errorBodyNotNull,
                    innerException = httpException
                )
            } else {
                // Malformed JSON, a missing source or an empty errors list throws here, and the
                // catch below then returns the raw body as a logged HttpClientException.
                val error = jsonAdapter.fromJson(errorBodyNotNull)

                return if (error != null) {
                    // E.g. status "422" with code "blank" gives "422-blank", while a null or empty
                    // code gives just "422".
                    val title = with(error.errors[0]) {
                        if (!code.isNullOrEmpty()) {
                            "$status-$code"
                        } else {
                            status
                        }
                    }
                    HttpClientException(
                        code = title,
                        endPoint = error.errors[0].source.pointer,
                        message = error.errors[0].detail,
                        innerException = httpException,
                        method = error.errors[0].source.method
                    )
                } else {
                    // Reached when parsing yields null instead of throwing; the return inside with
                    // leaves parseHttpError directly.
                    with(
                        HttpClientException(
                            message = errorBodyNotNull,
                            innerException = httpException
                        )
                    ) {
                        crashReportService.logException(this)
                        return this
                    }
                }
            }
        } catch (e: Exception) {
            val error = HttpClientException(
                message = errorBodyNotNull,
                innerException = httpException
            )
            crashReportService.logException(error)
            return error
        }
    }

    /**
     * The innerException test comes first, so a wrapped HTTP failure is decoded from its body
     * whatever its errorType.
     */
    private fun mapUrException(exception: SharedUrException): UrException {
        return when {
            exception.innerException is HttpException -> {
                parseHttpError(exception.innerException)
            }

            exception.errorType == ErrorType.RESTRICTED_ACCOUNT -> {
                AccessRestrictedException().also(crashReportService::logException)
            }

            exception.errorType == ErrorType.NO_INTERNET -> {
                NoHostException()
            }

            else -> {
                with(InvalidDataException(exception.message, exception.innerException)) {
                    crashReportService.logException(this)
                    this
                }
            }
        }
    }
}
