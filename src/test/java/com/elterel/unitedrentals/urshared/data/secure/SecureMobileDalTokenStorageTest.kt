/*
 * Stores a token through SecureMobileDalTokenStorage on top of AndroidStringSecureStorage, reads
 * it back, and clears it. Each step builds a new storage object, so a value that comes back must
 * have been persisted, not held in memory. After clear, get returns an empty string, not null.
 */
package com.elterel.unitedrentals.urshared.data.secure

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.urshared.AndroidLogger
import com.elterel.unitedrentals.urshared.app.SharedLogger
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The DAL token goes through the app's secure storage into the KVault file and back. */
@RunWith(AndroidJUnit4::class)
class SecureMobileDalTokenStorageTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * One logger is passed to both the string storage and the token storage.
     */
    private val logger = SharedLogger(AndroidLogger(), SharedAppConfig())

    private fun tokenStorage() = SecureMobileDalTokenStorage(AndroidStringSecureStorage(context, logger), logger)

    @Test
    fun storedTokenIsReadByALaterInstanceUntilCleared() {
        tokenStorage().store("dal-token-0123456789")
        assertEquals("dal-token-0123456789", tokenStorage().get())

        tokenStorage().clear()
        // A cleared token reads back as "", so callers check for an empty string, not null.
        assertEquals("", tokenStorage().get())
    }
}
