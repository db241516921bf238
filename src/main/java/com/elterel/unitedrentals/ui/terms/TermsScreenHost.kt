package com.elterel.unitedrentals.ui.terms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.urshared.ui.terms.TermsEvent
import com.elterel.unitedrentals.urshared.ui.terms.TermsViewModel
import com.elterel.unitedrentals.util.extensions.openLinkInCustomTabs
import com.elterel.unitedrentals.util.extensions.toast
import org.koin.compose.viewmodel.koinViewModel

/**
 * Host for the Terms of Service dialog.
 *
 * Owns the [TermsViewModel], renders the [TermsDialog], and performs the Android-only
 * side effects (opening links in Custom Tabs, reporting acceptance, showing an error) off the
 * [TermsViewModel.events] stream.
 *
 * @param onAccepted invoked once the user has accepted.
 */
@Composable
fun TermsScreenHost(
    onAccepted: () -> Unit,
    viewModel: TermsViewModel = koinViewModel(),
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, so the dialog only reads state while
    // visible.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // Resolved during composition because stringResource cannot be called from the coroutine that
    // collects events below.
    val genericErrorMessage = stringResource(R.string.error_request_general)

    // Keyed on Unit, so the events stream is collected once while this host stays in composition,
    // and recomposition does not restart the collector.
    LaunchedEffect(Unit) {
        viewModel.events.collect { event ->
            when (event) {
                is TermsEvent.OpenUrl -> context.openLinkInCustomTabs(event.url)
                is TermsEvent.Accepted -> onAccepted()
                is TermsEvent.ShowError -> context.toast(genericErrorMessage)
            }
        }
    }

    TermsDialog(
        state = uiState.content,
        onViewTerms = viewModel::onViewTerms,
        onAccept = viewModel::onAccept,
        onDecline = viewModel::onDecline,
    )
}
