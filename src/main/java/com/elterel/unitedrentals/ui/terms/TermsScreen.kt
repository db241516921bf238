/*
 * Renders the terms screen from a TermsViewState, showing its strings from top to bottom and
 * passing each button tap to the matching callback. Apart from the remembered scroll position, the
 * screen holds no state of its own.
 */
package com.elterel.unitedrentals.ui.terms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.ui.terms.TermsViewState
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/** The terms to accept: title, header, the text (scrolling) and view / accept / decline buttons. */
@Composable
fun TermsScreen(state: TermsViewState, onViewTerms: () -> Unit, onAccept: () -> Unit, onDecline: () -> Unit) {
    // The column fills the screen and spaces its children by spacing.medium, so the weighted text
    // below has height to take.
    Column(
        modifier = Modifier.fillMaxSize().padding(spacing.default),
        verticalArrangement = Arrangement.spacedBy(spacing.medium),
    ) {
        PrometoTitle(text = state.title)
        UrText(state.mainHeader, style = themeTypo.titleMedium.bolded())
        // weight(1f) gives the text all the height the other rows leave. verticalScroll then lets
        // long terms scroll inside that space, while the buttons stay at the bottom.
        UrText(state.textContent, modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()), style = themeTypo.bodyMedium)
        // This button takes fillMaxWidth as a flag, while the two below take it as a modifier.
        UrTextButton(text = state.viewTermsButtonText, onClick = onViewTerms, fillMaxWidth = true)
        UrButton(text = state.acceptButtonText, onClick = onAccept, modifier = Modifier.fillMaxWidth())
        UrOutlinedButton(text = state.declineButtonText, onClick = onDecline, modifier = Modifier.fillMaxWidth())
    }
}
