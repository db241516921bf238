/*
 * Registers a nested navigation graph for adding a user to an account, with the edit step as its
 * start and the submit step reached from it. Each destination looks up the parent graph's back
 * stack entry and asks Koin for the view model scoped to it. This way both screens read and write
 * one AddUserToAccountViewModel, which lasts until the whole graph leaves the back stack. Both
 * steps wrap their content in the same scaffold.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.navigation

import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.navigation

import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.settings.addusertoaccount.views.AddUserToAccountScaffold
import com.elterel.unitedrentals.settings.addusertoaccount.views.AddUserToAccountSubmitStep
import com.elterel.unitedrentals.settings.addusertoaccount.views.AddUserToAccountView
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel

import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.gotoAddUserToAccount(navController: NavController) {
    // Routes are the enum constant names, such as "Edit", so this start destination matches the
    // route registered in gotoEditStep.
    navigation(startDestination = AddUserToAccountNavRoutes.Edit.name, route = "add_user_to_account") {
        gotoEditStep(navController)
        gotoSubmitStep(navController)
    }
}

fun NavGraphBuilder.gotoEditStep(navController: NavController) {
    composable(AddUserToAccountNavRoutes.Edit.name) { backStackEntry ->
        // The view model is scoped to the parent graph entry so both steps share it
        val parentEntry = remember(backStackEntry) { navController.getBackStackEntry("add_user_to_account") }
        val viewModel = koinViewModel<AddUserToAccountViewModel>(viewModelStoreOwner = parentEntry)
        AddUserToAccountScaffold(navController = navController, viewModel = viewModel) { paddingValues ->
            val navigate = remember(navController) {
                fun() { NavigationUtils.navigateSafely(navController, AddUserToAccountNavRoutes.Submit.name) }
            }
            AddUserToAccountView(paddingValues, navigate, viewModel)
        }
    }
}

fun NavGraphBuilder.gotoSubmitStep(navController: NavController) {
    composable(AddUserToAccountNavRoutes.Submit.name) { backStackEntry ->
        val parentEntry = remember(backStackEntry) { navController.getBackStackEntry("add_user_to_account") }
        val viewModel = koinViewModel<AddUserToAccountViewModel>(viewModelStoreOwner = parentEntry)
        AddUserToAccountScaffold(navController = navController, viewModel = viewModel) { paddingValues ->
            AddUserToAccountSubmitStep(paddingValues, viewModel)
        }
    }
}
