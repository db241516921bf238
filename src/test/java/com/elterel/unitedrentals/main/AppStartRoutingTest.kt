package com.elterel.unitedrentals.main

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.login.SignInHostActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The start as a launcher makes it: App (its Koin modules), then the launcher activity routes by login status. */
@RunWith(AndroidJUnit4::class)
class AppStartRoutingTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun launcherRoutesToSignInWhenNoUserIsSignedIn() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        Robolectric.buildActivity(HomeActivity::class.java, launch).setup()

        assertEquals(SignInHostActivity::class.java.name, nextStarted(app)?.component?.className)
    }

    /** The login status is read on a background scope: wait a while for the activity it starts. */
    private fun nextStarted(app: Application): Intent? {
        repeat(50) {
            ShadowLooper.idleMainLooper()
            shadowOf(app).nextStartedActivity?.let { return it }
            Thread.sleep(100)
        }
        return null
    }
}
