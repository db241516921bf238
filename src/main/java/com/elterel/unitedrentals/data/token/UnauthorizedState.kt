/*
 * Models an unauthorized outcome that carries its error and whether it was already consumed.
 */
package com.elterel.unitedrentals.data.token

sealed class UnauthorizedState {
    data class Unauthorized(val error: Throwable, val consumed: Boolean) : UnauthorizedState()
}
