/*
 * Shows one jobsite's details. Koin builds the view model with the jobsite id, and the screen
 * collects its UI state and title flows into a top bar and a shared state renderer. The top bar's
 * back action pops the navigation stack.
 */
package com.elterel.unitedrentals.smartdashboard.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.ui.shared.RenderSharedUiState
import com.elterel.unitedrentals.urshared.ui.jobsite.JobsiteDetailsViewModel
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import androidx.navigation.NavHostController

@Composable
fun JobsiteDetailsScreen(
    navController: NavHostController,
    jobsiteId: String,
    viewModel: JobsiteDetailsViewModel = koinViewModel {
        parametersOf(jobsiteId)
    }
) {
    // collectAsState recomposes the screen whenever either flow emits.
    val uiState = viewModel.uiState.collectAsState()
    val title = viewModel.title.collectAsState()
    // Keyed on jobsiteId, so the load runs on first composition and again only when the id
    // changes, not on every recomposition.
    LaunchedEffect(jobsiteId) {
        viewModel.loadJobsiteDetails(jobsiteId)
    }
    Scaffold(
        topBar = {
            UrTopAppBar(
                navigationAction = { navController.popBackStack() },
                navigationVector = Icons.AutoMirrored.Filled.ArrowBack,
                title = title.value
            )
        }
    ) { paddingValues ->
        RenderSharedUiState(
            uiState = uiState.value,
            modifier = Modifier.padding(paddingValues),
            onClick = rememberDetailsLinkClick(navController)
        )
    }
}
