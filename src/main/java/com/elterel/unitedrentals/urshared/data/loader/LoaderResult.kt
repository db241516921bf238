/*
 * Models one load outcome: data with its source, a failure whose source defaults to REMOTE, a
 * loading state, or no change; covariant T lets Nothing-typed cases fit any result.
 */
package com.elterel.unitedrentals.urshared.data.loader

sealed class LoaderResult<out T> {
    data class Success<T>(
        val data: T,
        val source: DataSourceType
    ) : LoaderResult<T>()

    data class Error(
        val exception: Throwable,
        val source: DataSourceType = DataSourceType.REMOTE
    ) : LoaderResult<Nothing>()

    data class Loading(val state: LoadingState) : LoaderResult<Nothing>()

    data object NoChange : LoaderResult<Nothing>()
}
