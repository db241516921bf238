/*
 * Reports a message status update; success defaults to a no-op, and onError must be implemented.
 */
package com.elterel.unitedrentals.entities.messages

interface UpdateMessageStatusCallback {
    fun onSuccess() {}
    fun onError(error: Throwable)
}
