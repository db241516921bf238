package com.elterel.unitedrentals.urshared.telematics.usecase

import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isNoData
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.app.error.toUrException
import com.elterel.unitedrentals.urshared.data.inmemory.ExpiringCacheRepository

suspend fun <T> asResult(block: suspend () -> T): Result<T> {
    return try {
        Result.success(block())
    } catch (e: Exception) {
        return Result.failure(e.toUrException())
    }
}

/**
 * When API failure, if errorType is specified, return a success with custom value instead
 * This is to specify if we should treat the whole operation as success when certain error type.
 */
fun <T> Result<T>.overrideErrorTypeToSuccess(
    errorType: ErrorType, successValue: T
): Result<T> {
    val exception = exceptionOrNull()

    if (exception is UrException) {
        // Session expiry escapes as a thrown exception even when it is the given errorType; failures
        // that are not UrException pass through unchanged.
        if (exception.errorType == ErrorType.SESSION_EXPIRED) throw exception

        if (exception.errorType == errorType) {
            return Result.success(successValue)
        }
    }
    return this
}

inline fun <reified E : Throwable, R> Result<R>.overrideInnerFailureAs(): Result<R> {
    val exception = exceptionOrNull()
    if (exception is UrException) {
        val innerException = exception.innerException
        // Returns the wrapped cause itself, dropping the UrException; the Result is unchanged when
        // the failure is not a UrException.
        if (innerException is E) {
            return Result.failure(innerException)
        }
    }
    return this
}

inline fun <reified E : Throwable, R> Result<R>.overrideInnerFailureAs(
    mapping: (E) -> Throwable
): Result<R> {
    val exception = exceptionOrNull()
    if (exception is UrException) {
        val innerException = exception.innerException
        if (innerException is E) {
            return Result.failure(mapping(innerException))
        }
    }
    return this
}

inline fun <reified E : Throwable, R> Result<R>.overrideFailureAs(
    mapping: (E) -> Throwable
): Result<R> {
    val exception = exceptionOrNull()
    // Matches the outer exception, unlike overrideInnerFailureAs, which checks the UrException's
    // cause.
    if (exception is E) {
        return Result.failure(mapping(exception))
    }
    return this
}

/**
 * convenience for onFailure but non-suspended
 */
inline fun <R> Result<R>.doExtraOnFailure(onFailure: (exception: Throwable) -> Unit): Result<R> {
    exceptionOrNull()?.let(onFailure)
    return this
}

/**
 * Runs the suspending action on failure when the condition matches the exception.
 */
suspend inline fun <R> Result<R>.onFailureWhen(
    condition: (exception: Throwable) -> Boolean = { true },
    action: suspend (exception: Throwable) -> Unit
): Result<R> {
    exceptionOrNull()?.let {
        if (condition(it)) {
            action(it)
        }
    }
    return this
}

fun <R> Result<R>.throwIfSessionExpired(): Result<R> {
    exceptionOrNull()?.run {
        // Throws out of the chain instead of staying a failed Result, so callers get no Result
        // back on session expiry.
        if (isSessionExpired()) throw this
    }
    return this
}

suspend inline fun <R> Result<R>.cacheOnNoData(
    repository: ExpiringCacheRepository<R>,
    data: R
): Result<R> {
    if (isFailure) {
        exceptionOrNull()?.run {
            // Stores data locally only on a no-data failure; the returned Result is still the
            // original failure.
            if (isNoData()) {
                repository.putAllLocal(data)
            }
        }
    }
    return this
}

suspend inline fun <R, RP> Result<R>.cacheOnNoDataWithDifferentType(
    repository: ExpiringCacheRepository<RP>,
    data: RP
): Result<R> {
    if (isFailure) {
        exceptionOrNull()?.run {
            if (isNoData()) {
                repository.putAllLocal(data)
            }
        }
    }
    return this
}
