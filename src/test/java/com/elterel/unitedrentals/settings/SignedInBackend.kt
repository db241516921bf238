package com.elterel.unitedrentals.settings

import android.view.Choreographer
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.util.DoubleClickGuard
import com.elterel.unitedrentals.util.config.ConfigService
import kotlinx.coroutines.CancellationException
import com.elterel.unitedrentals.navigation.LoginNavigationTracker
import com.elterel.unitedrentals.urshared.analytics.AccountSwitchSource
import com.elterel.unitedrentals.urshared.feature.accounts.entity.AccountId
import com.elterel.unitedrentals.urshared.feature.accounts.service.AccountsService
import com.elterel.unitedrentals.urshared.feature.login.entity.Credentials
import com.elterel.unitedrentals.urshared.feature.login.service.LoginService
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.rules.ExternalResource
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import stubs.backend.BackendServer

/**
 * The backend stand-in on a free port, the app's own Koin graph (App.koinModules(), started by the app; nothing is
 * bound here), and a user signed in through the app's login service,
 * with [account] chosen as on first launch (unless [signIn] is false: then the backend and graph only).
 */
class SignedInBackend(
    private val email: String = "jane@acme.example",
    private val password: String = "Passw0rd1",
    private val account: String = "100001",
    private val signIn: Boolean = true,
) :
    ExternalResource() {
    lateinit var backend: BackendServer
    val koin: Koin get() = GlobalContext.get()

    @OptIn(InternalComposeUiApi::class)
    override fun before() {
        printUncaught()
        // As Compose's own test environment does: infinite animations (spinners, shimmer, polling) are cancelled,
        // so the main looper can go idle while they show.
        val policy = object : InfiniteAnimationPolicy {
            override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("infinite animation")
        }
        WindowRecomposerPolicy.setFactory { view -> view.createLifecycleAwareWindowRecomposer(policy) }
        // Process-global click times from an earlier test's clock would swallow the first taps.
        DoubleClickGuard.resetClickTime()
        val data = listOf(File("../stubs/backend/data/sample.json"), File("stubs/backend/data/sample.json")).first { it.exists() }
        backend = BackendServer(data).start()
        System.setProperty("backend.url", "http://127.0.0.1:${backend.port}")
        clearLoginNavigationGuard()
        resetComposeMainDispatcher()
        if (signIn) runBlocking {
            koin.get<LoginService>().login(Credentials(email, password)).getOrThrow()
            koin.get<AccountsService>().changeAccount(AccountId(account), AccountSwitchSource.FIRST_LAUNCH).getOrThrow()
        }
    }

    @OptIn(InternalComposeUiApi::class)
    override fun after() {
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        clearLoginNavigationGuard()
        stopKoin()
        backend.stop()
        System.clearProperty("backend.url")
        System.clearProperty("remote.config")
    }

    /** An error that no code of the app catches reaches the crash reporter's handler, which ends the test JVM: the
     *  error and its stack are printed first, so the surefire report names it. */
    private fun printUncaught() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        if (previous is PrintUncaught) return
        Thread.setDefaultUncaughtExceptionHandler(PrintUncaught(previous))
    }

    private class PrintUncaught(val next: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, error: Throwable) {
            System.err.println("UNCAUGHT in ${thread.name}")
            error.printStackTrace()
            System.err.flush()
            next?.uncaughtException(thread, error)
        }
    }

    /** As in a fresh process: the app's process-wide guard against repeated sign-in navigation is cleared (a test
     *  in this JVM may have left it set; the app clears it only 2 s after the sign-in screen opens). */
    private fun clearLoginNavigationGuard() =
        (LoginNavigationTracker::class.java.getDeclaredField("isNavigating").apply { isAccessible = true }
            .get(LoginNavigationTracker) as java.util.concurrent.atomic.AtomicBoolean).set(false)

    /** As in a fresh process: Compose's main-thread dispatcher (AndroidUiDispatcher.Main, made once per process) has
     *  no run pending and works with the main thread's live Choreographer. Robolectric drops the main looper's queue
     *  and makes a new Choreographer for each test, so a test that ends with a dispatch still queued leaves the
     *  dispatcher marked "run scheduled" with no run coming, and its frames would come from the first test's
     *  Choreographer: no coroutine (LaunchedEffect, GlobalSnapshotManager's apply notifications) and no recomposition
     *  would run again in this JVM. The marks are cleared, the earlier windows' frame callbacks dropped, the
     *  dispatcher and its frame clock given the current Choreographer, and the queued tasks a run. */
    private fun resetComposeMainDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(owner: Class<*>, name: String) = owner.getDeclaredField(name).apply { isAccessible = true }
        fun field(name: String) = field(AndroidUiDispatcher::class.java, name)
        val marks = listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch")
        synchronized(field("lock").get(dispatcher)) {
            val left = marks.map { field(it).getBoolean(dispatcher) }
            if (left.any { it }) println("SignedInBackend: Compose main dispatcher left scheduled: $left")
            marks.forEach { field(it).setBoolean(dispatcher, false) }
            listOf("toRunOnFrame", "spareToRunOnFrame").forEach { (field(it).get(dispatcher) as MutableList<*>).clear() }
            val choreographer = Choreographer.getInstance()
            field("choreographer").set(dispatcher, choreographer)
            val clock = dispatcher.frameClock
            field(clock.javaClass, "choreographer").set(clock, choreographer)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable {})
    }
}

/**
 * Has the remote-config server's stand-in (RemoteConfigServerShadow) answer the app's fetches with [file] (a path
 * from the repository root) until the test ends, as the start command's -Dremote.config does.
 */
fun serveRemoteConfig(file: String = "stubs/backend/data/remote-config.json") {
    System.setProperty("remote.config", listOf(File("../$file"), File(file)).first { it.exists() }.absolutePath)
}

/**
 * [serveRemoteConfig], with [file] fetched and activated by the app on an earlier run, so the next start reads it from
 * the beginning (the main screen's own fetch at its start races its first loads). A fetch that meets the
 * installation's registration begun before the file was served fails; the next succeeds.
 */
fun serveActivatedRemoteConfig(file: String = "stubs/backend/data/remote-config.json") {
    serveRemoteConfig(file)
    FromStart.waitFor {
        val fetched = GlobalContext.get().get<ConfigService>().fetchAndActivate()
        FromStart.waitFor { fetched.takeIf { it.isComplete } }.takeIf { it.isSuccessful }
    }
}

/** Runs the main looper (where view-model coroutines resume) until [done] holds, for at most ten seconds. */
fun awaitMain(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}
