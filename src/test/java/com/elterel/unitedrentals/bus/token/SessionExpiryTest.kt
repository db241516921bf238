package com.elterel.unitedrentals.bus.token

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.data.token.SessionExpiredEvent
import com.elterel.unitedrentals.settings.SignedInBackend
import com.elterel.unitedrentals.urshared.app.navigation.LogoutReason
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.transactions.service.TransactionsService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * Session expiry: a 403 from the backend stand-in ends the session once, through the app's Koin graph:
 * the user's token is dropped and one session-expired event reaches the bus the main screen listens to.
 */
@RunWith(AndroidJUnit4::class)
class SessionExpiryTest {
    @get:Rule
    val signedIn = SignedInBackend()

    @Test
    fun aForbiddenAnswerEndsTheSessionOnce() = runBlocking {
        val koin = signedIn.koin
        val events = mutableListOf<SessionExpiredEvent>()
        koin.get<SessionExpiredEventBus>().subscribe { events += it }

        // The server no longer knows the session's token. The transactions service ends the session on
        // the failure twice (see TransactionsService.getTransactions); the bus still hears it once.
        koin.get<MobileTokenRepository>().save("token-of-an-ended-session")
        koin.get<TransactionsService>().getTransactions()

        assertEquals(listOf(LogoutReason.SESSION_EXPIRED), events.map { it.logoutReason })
        assertFalse(koin.get<MobileTokenRepository>().exists())
    }
}
