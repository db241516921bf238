/*
 * Checks what the app sets up on start under Robolectric. Robolectric creates the manifest's
 * Application before each test, so asking for the application context is enough to have the start
 * run. Each test then looks at one result of that start: Koin's global bindings, the launcher's
 * manifest entry, the App Check provider, the Firebase singletons, and the environment copied into
 * the shared selector. Koin is stopped after every test so that the next test's start can set it
 * up again.
 */
package com.elterel.unitedrentals

import android.app.Application
import android.content.Context
import android.content.pm.ActivityInfo
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.shared.AppCheckLog
import com.elterel.unitedrentals.urshared.coroutines.CoroutineScopeProvider
import com.elterel.unitedrentals.data.cache.LocalStore
import com.elterel.unitedrentals.entities.environment.Environments
import com.elterel.unitedrentals.urshared.environment.EnvironmentSelector
import com.elterel.unitedrentals.urshared.environment.entity.EnvironmentType
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin

/** The start: the manifest's application starts Koin, and the launcher is the home screen. */
@RunWith(AndroidJUnit4::class)
class AppStartTest {

    /**
     * Koin's global context outlives a test. Stopping it lets the next test's app start begin from
     * nothing.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appStartsKoinWithTheAppContextAndItsModules() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The manifest's application class must be App, or none of the setup below would be its
        // own.
        assertTrue(app is App)
        val koin = GlobalContext.get()
        // The Context bound in Koin must be this very application instance, not another context.
        assertSame(app, koin.get<Context>())
        // The scope provider resolves, and its scope is already built.
        assertNotNull(koin.get<CoroutineScopeProvider>().scope)
    }

    @Test
    fun launcherIsTheSingleTaskHomeActivity() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher is read from the manifest through the package manager's launch intent.
        assertEquals("com.elterel.unitedrentals.main.HomeActivity", launch.component!!.className)
        val info = app.packageManager.getActivityInfo(launch.component!!, 0)
        // singleTask means a second launch reuses the running home task instead of stacking a new
        // one.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)
    }

    @Test
    fun appStartInstallsAppCheckWithTheProviderOfTheFlavour() {
        // Only makes sure the app has started. The value is not used.
        ApplicationProvider.getApplicationContext<Application>()
        // BuildConfig.FLAVOR is prod: the Play Integrity provider, not the debug one.
        assertEquals("PlayIntegrityAppCheckProviderFactory", AppCheckLog.usedProvider)
    }

    @Test
    fun appStartsFirebaseForTheBindingsThatUseIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The default FirebaseApp must have been initialised with this application.
        assertSame(app, FirebaseApp.getInstance().applicationContext)
        // Remote config (a Koin binding), crash reports and messaging come from that FirebaseApp.
        assertNotNull(GlobalContext.get().get<FirebaseRemoteConfig>())
        assertNotNull(FirebaseCrashlytics.getInstance())
        // Each of these resolves only after the default FirebaseApp exists.
        assertNotNull(FirebaseMessaging.getInstance())
    }

    @Test
    fun appStartCopiesTheLegacyEnvironmentChoiceIntoTheSharedSelector() {
        val app = ApplicationProvider.getApplicationContext<Application>() as App
        // The legacy store is written before onCreate runs a second time, so that start finds the
        // TEST choice to copy.
        GlobalContext.get().get<LocalStore>().currentEnvironment = Environments.TEST.environment
        app.onCreate()
        // After the copy, the shared selector must report TEST.
        assertEquals(EnvironmentType.TEST, GlobalContext.get().get<EnvironmentSelector>().getSelected().type)
    }
}
