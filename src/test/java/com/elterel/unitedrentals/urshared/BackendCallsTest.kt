/*
 * Checks the app's data layer against a local BackendServer, with no UI involved. Before each test
 * the server starts on its sample data, backend.url points at its port, and the providers the
 * graph needs are added to the Koin graph the app has already started. After each test Koin is
 * stopped, the property cleared and the server stopped, so every test gets a fresh graph and
 * server. postLogin builds the login data source straight from the graph. The tests cover four
 * cases: a successful sign-in, the mapping of a wrong password, authenticated document reads, and
 * the mapping of an unknown token to an expired session.
 */
package com.elterel.unitedrentals.urshared

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.shared.SharedAppConfig
import com.elterel.unitedrentals.urshared.NativeInterceptorProvider
import com.elterel.unitedrentals.urshared.app.AppConfig
import com.elterel.unitedrentals.urshared.app.error.UrException
import com.elterel.unitedrentals.urshared.app.error.isSessionExpired
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.PostLoginDataSource
import com.elterel.unitedrentals.urshared.feature.login.datasource.remote.dto.LoginPostBodyRequestDto
import com.elterel.unitedrentals.urshared.feature.login.entity.LoginError
import com.elterel.unitedrentals.urshared.feature.logout.repository.MobileTokenRepository
import com.elterel.unitedrentals.urshared.feature.registration.providers.AppCheckTokenProvider
import com.elterel.unitedrentals.urshared.feature.registration.providers.AuthenticationTokenProvider
import com.elterel.unitedrentals.urshared.vehicleDocuments.data.VehicleDocumentType
import com.elterel.unitedrentals.urshared.vehicleDocuments.service.VehicleDocumentsService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import stubs.backend.BackendServer
import java.io.File

/**
 * Calls go from the app's Koin graph (App.koinModules(): environment, network, database, features)
 * through its HTTP clients to the backend stand-in, started here on a free port, and back.
 */
@RunWith(AndroidJUnit4::class)
class BackendCallsTest {
    private lateinit var backend: BackendServer

    @Before
    fun startBackend() {
        backend = BackendServer(File("../stubs/backend/data/sample.json")).start()
        // The port is picked when the server starts, so the URL can only be set here, after
        // start().
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        // What the app's own SharedModule binds; it is not in the build yet.
        loadKoinModules(module {
            single<AppConfig> { SharedAppConfig() }
            // Returning null means no native interceptor is added.
            single<NativeInterceptorProvider> { object : NativeInterceptorProvider { override fun provide() = null } }
            single<AuthenticationTokenProvider> { object : AuthenticationTokenProvider { override suspend fun provide() = "registration-token" } }
            single<AppCheckTokenProvider> { object : AppCheckTokenProvider { override suspend fun provide(forceRefresh: Boolean) = "app-check-token" } }
        })
    }

    @After
    fun stopBackend() {
        // Stopping Koin discards these bindings together with the app's graph, so the next test's
        // application starts it afresh.
        stopKoin()
        System.clearProperty("backend.url")
        backend.stop()
    }

    private fun postLogin(email: String, password: String) = runBlocking {
        // Built as the app's login module builds it.
        val data = with(GlobalContext.get()) { PostLoginDataSource(get(), get(), get(), get(), get(), get()) }
        data.load(LoginPostBodyRequestDto(email = email, password = password))
    }

    @Test
    fun signInReturnsTheMobileTokenAndTheProfile() {
        // result is the response body; the !! fails the test if it is missing.
        val result = postLogin("jane@acme.example", "Passw0rd1").result!!

        assertTrue(result.token!!.isNotEmpty())
        assertEquals("jane@acme.example", result.email)
    }

    @Test
    fun wrongPasswordBecomesTheWrongPasswordLoginError() {
        try {
            postLogin("jane@acme.example", "wrong")
            // fail() throws an AssertionError, not a UrException, so a sign-in that succeeds
            // passes through the catch and fails the test.
            fail("sign-in with a wrong password succeeded")
        } catch (e: UrException) {
            // If the mapping returned another type, this cast would throw and fail the test.
            val error = LoginError.fromUrException(e) as LoginError
            assertTrue(error.reason is LoginError.Reason.WrongPassword)
        }
    }

    @Test
    fun signedInUserReadsTheVehicleDocuments() = runBlocking {
        // The token the sign-in returns is kept as the login use case keeps it.
        GlobalContext.get().get<MobileTokenRepository>().save(postLogin("jane@acme.example", "Passw0rd1").result!!.token!!)
        val service = GlobalContext.get().get<VehicleDocumentsService>()

        val documents = service.getDocumentList("100001", "100890").getOrThrow().documents
        // The order matters: the insurance card is expected before the registration.
        assertEquals(listOf(VehicleDocumentType.INSURANCE_CARD, VehicleDocumentType.REGISTRATION), documents.map { it.docType })
        val registration = service.getDocumentDetail("100001", "100890", VehicleDocumentType.REGISTRATION).getOrThrow()
        assertEquals(".pdf", registration.fileType)
        assertTrue(registration.documentObj!!.isNotEmpty())
    }

    @Test
    fun aTokenTheServerDoesNotKnowEndsTheSession() = runBlocking {
        // A token the server never issued, so the call below meets a rejected session.
        GlobalContext.get().get<MobileTokenRepository>().save("token-of-an-ended-session")

        val result = GlobalContext.get().get<VehicleDocumentsService>().getDocumentList("100001", "100890")

        // The !! fails the test if the call succeeded instead of returning an error.
        assertTrue(result.exceptionOrNull()!!.isSessionExpired())
    }
}
