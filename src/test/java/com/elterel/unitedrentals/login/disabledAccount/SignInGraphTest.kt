/*
 * Checks the sign-in navigation graph on its own, with no fragments created. A NavController gets
 * a "fragment" navigator that only tracks the back stack. The test sets the graph and finds the
 * disabled-account destination by its back_to_email action and userEmail argument. It navigates
 * there with an e-mail and reads the argument back, then follows backToEmail. It expects to land
 * on the start destination with only one entry for it on the back stack.
 */
package com.elterel.unitedrentals.login.disabledAccount

import android.content.Context
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.Navigator
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The sign-in graph as the host sets it: the disabled screen gets the e-mail and goes back to the e-mail step. */
@RunWith(AndroidJUnit4::class)
class SignInGraphTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun disabledAccountShowsTheEmailAndChangeEmailGoesBack() {
        val navController = NavController(context)
        // Registered under the name "fragment" so the graph's fragment destinations can be
        // inflated without fragment machinery.
        navController.navigatorProvider.addNavigator(PlainFragmentNavigator())
        navController.setGraph(R.navigation.sign_in_and_registration)
        val graph: NavGraph = navController.graph
        val start = graph.startDestinationId

        // first throws if no destination has both the action and the argument, failing the test.
        val disabledId = graph.first { it.getAction(R.id.back_to_email) != null &&
            it.arguments.containsKey("userEmail") }.id
        navController.navigate(disabledId, DisabledAccountFragmentArgs("jane@acme.example").toBundle())
        val args = DisabledAccountFragmentArgs.fromBundle(navController.currentBackStackEntry!!.arguments!!)
        assertEquals("jane@acme.example", args.userEmail)

        navController.navigate(DisabledAccountFragmentDirections.backToEmail(null))
        assertEquals(start, navController.currentDestination!!.id)
        // Exactly one start entry: going back to e-mail must not stack a second copy of the start
        // screen.
        assertEquals(1, navController.currentBackStack.value.count { it.destination.id == start })
    }
}

/** Stands for the fragment navigator: keeps the back stack, shows nothing. */
@Navigator.Name("fragment")
private class PlainFragmentNavigator : Navigator<NavDestination>() {
    /**
     * A bare NavDestination; the Navigator base class handles navigate and keeps the back stack.
     */
    override fun createDestination() = NavDestination(this)
}
