/*
 * Says whether a load is running remotely, with an initial flag, or locally.
 */
package com.elterel.unitedrentals.urshared.data.loader

sealed class LoadingState {
    data class RemoteLoading(val isInitial: Boolean = true) : LoadingState()

    data object LocalLoading : LoadingState()
}
