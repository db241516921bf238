/*
 * Shows the inspector's screens for the current session. It reads the database and the session
 * that BriroToInitializerImpl stored on BriroTo. It then builds a NavHost starting on the session
 * timeline. The "logs" route leads to the filterable log list, and the two detail routes take an
 * id from the route.
 */
package com.briroto.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.briroto.core.BriroTo
import com.briroto.ui.logs.LogDetailScreen
import com.briroto.ui.logs.LogListScreen
import com.briroto.ui.logs.LogListViewModel
import com.briroto.ui.requests.RequestDetailScreen
import com.briroto.ui.sessions.SessionDetailScreen

/**
 * Hosts the inspector screens for the current session; BriroTo.launch starts it.
 */
class BriroToActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = BriroTo.database
        val session = BriroTo.session
        // There is nothing to show without both of them, so the activity closes at once instead of
        // drawing.
        if (database == null || session == null) {
            finish()
            return
        }
        setContent {
            MaterialTheme {
                Surface {
                    val navController = rememberNavController()
                    NavHost(navController, startDestination = "session") {
                        composable("session") {
                            SessionDetailScreen(database, session.id, navController)
                        }
                        composable("logs") {
                            // viewModel keeps one LogListViewModel per back-stack entry, so the
                            // priority filter outlives recomposition and configuration changes.
                            val viewModel = viewModel { LogListViewModel(database.appLogDao(), session.id) }
                            LogListScreen(viewModel) { id -> navController.navigate("log_details/$id") }
                        }
                        // A missing id argument becomes an empty string instead of null, so the
                        // screen's id parameter stays non-null.
                        composable("request_details/{id}") { entry ->
                            RequestDetailScreen(database.networkRequestDao(), entry.arguments?.getString("id").orEmpty())
                        }
                        composable("log_details/{id}") { entry ->
                            LogDetailScreen(database.appLogDao(), entry.arguments?.getString("id").orEmpty())
                        }
                    }
                }
            }
        }
    }
}
