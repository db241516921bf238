/*
 * Adds a ComposeView to a fragment's view tree that shows the terms dialog while a boolean State
 * is true. A Koin view model, built with the chosen variant, supplies the dialog content through
 * its lifecycle-aware state, and the user's choices go to the caller's callbacks.
 */
package com.elterel.unitedrentals.ui.terms

import android.view.ViewGroup

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.elterel.unitedrentals.urshared.ui.terms.TermsVariant
import com.elterel.unitedrentals.urshared.ui.terms.TermsViewModel
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

fun Fragment.addTermsOverlay(
    root: ViewGroup,
    showTerms: State<Boolean>,
    onViewTerms: () -> Unit,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
    variant: TermsVariant = TermsVariant.TERMS_UPDATED
) {
    // requireContext throws if the fragment is not attached, so call this only after attach.
    root.addView(
        ComposeView(requireContext()).apply {
            setContent {
                UrAppTheme {
                    // Reading showTerms.value here recomposes on change. When it is false nothing
                    // is composed, so the dialog closes and no view model is fetched.
                    if (showTerms.value) {
                        val viewModel: TermsViewModel = koinViewModel { parametersOf(variant) }
                        val state by viewModel.uiState.collectAsStateWithLifecycle()
                        TermsDialog(state.content, onViewTerms, onAccept, onDecline)
                    }
                }
            }
        }
    )
}
