/*
 * Can be passed wherever a state listener is required but the caller needs no reaction to key
 * refreshes.
 */
package com.calbenex.digitalkey.lib.api

/**
 * Implementation of the [DigitalKeyOperations.DigitalKeySdkStateListener] interface with
 * noop methods.
 */
public class DefaultDigitalKeySdkStateListener : DigitalKeyOperations.DigitalKeySdkStateListener {

    /**
     * Ignores the key, so no refresh is started from here.
     */
    override fun keyNeedsRefreshing(digitalKey: DigitalKey) {
    }

    override fun keysRefreshedInBackground(refreshSuccessListener: DigitalKeyOperations.RefreshSuccessListener) {
    }

    /**
     * The failure listener argument is neither invoked nor kept, so the failure is dropped.
     */
    override fun backgroundKeysRefreshingFailed(failureListener: DigitalKeyOperations.FailureListener<DigitalKeyOperations.RefreshException>) {
    }
}
