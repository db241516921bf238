/*
 * Tracks whether the current account is restricted, both as a readable flag and as a replayed
 * event stream. The flag is set from the permissions service on demand, or forced to true when a
 * restriction error is seen. Both paths go through emitValue, which updates the flag before
 * emitting.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.entities.exception.AccessRestrictedException
import com.elterel.unitedrentals.equipment.CoroutineScopeProvider
import com.elterel.unitedrentals.urshared.app.error.ErrorType
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.feature.permissions.service.PermissionsService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Checks whether the current account is restricted and stores the [isRestricted] information.
 * The value is also set when an ErrorType.RESTRICTED_ACCOUNT error or an
 * [AccessRestrictedException] occurs.
 */
class AccessRestrictedChecker(
    private val permissionsService: PermissionsService,
    private val coroutineScopeProvider: CoroutineScopeProvider
) {

    /**
     * A replay of 1 gives late collectors the latest value, and with DROP_OLDEST emit never
     * suspends, since a newer value replaces the buffered one.
     */
    private val _isAccountRestrictedEvent: MutableSharedFlow<Boolean> = MutableSharedFlow(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    fun isAccountRestrictedEvent(): SharedFlow<Boolean> = _isAccountRestrictedEvent.asSharedFlow()

    private var _isRestricted: Boolean = false
    val isRestricted: Boolean
        get() = _isRestricted

    suspend fun checkAccessPermission() = withContext(Dispatchers.IO) {
        emitValue(permissionsService.isCurrentAccountRestricted())
    }

    fun checkIfAccessRestrictedError(error: Throwable) {
        when {
            // Only these two error kinds mark the account as restricted; any other throwable is
            // ignored and leaves the current value unchanged.
            error is UrException && error.errorType == ErrorType.RESTRICTED_ACCOUNT ||
                    error is AccessRestrictedException -> coroutineScopeProvider.scope.launch {
                emitValue(true)
            }
        }
    }

    private suspend fun emitValue(value: Boolean) {
        _isRestricted = value
        _isAccountRestrictedEvent.emit(value)
    }
}
