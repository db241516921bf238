/*
 * Shows the details of one branch. The screen asks the view model to load the given branch id,
 * then draws whatever UI state and title the view model publishes. The back arrow pops the
 * navigation back stack, and link clicks inside the content go through a handler built from the
 * same controller.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.branch.BranchDetailsViewModel

import org.koin.compose.viewmodel.koinViewModel

@Composable
fun BranchDetailScreen(
    navController: NavHostController,
    branchId: String,
    viewModel: BranchDetailsViewModel = koinViewModel()
) {
    // Collecting both flows as Compose state makes the screen recompose each time the view model
    // emits a new state or title.
    val uiState by viewModel.uiState.collectAsState()
    val title by viewModel.title.collectAsState()

    // The Unit key runs the load only once, when the screen enters composition; a later change to
    // branchId would not reload.
    LaunchedEffect(Unit) {
        viewModel.loadBranchDetails(branchId)
    }

    // The Scaffold's padding values are passed to the content so that it sits below the top bar.
    Scaffold(
        topBar = {
            UrTopAppBar(
                title = title,
                navigationAction = { navController.popBackStack() },
                navigationVector = Icons.AutoMirrored.Filled.ArrowBack
            )
        },
        content = { paddingValues ->
            com.elterel.unitedrentals.ui.shared.RenderSharedUiState(
                uiState = uiState,
                modifier = Modifier.padding(paddingValues),
                onClick = rememberDetailsLinkClick(navController)
            )
        }
    )
}
