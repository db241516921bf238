/*
 * Shows TermsScreen in a full-screen dialog that the back button and outside taps cannot close, so
 * it stays up until the caller stops composing it. The three callbacks pass straight through to
 * TermsScreen.
 */
package com.elterel.unitedrentals.ui.terms

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elterel.unitedrentals.urshared.ui.terms.TermsViewState
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun TermsDialog(state: TermsViewState, onViewTerms: () -> Unit, onAccept: () -> Unit, onDecline: () -> Unit) {
    // With both dismiss flags off and an empty onDismissRequest, only the caller can close the
    // dialog. usePlatformDefaultWidth false lets it span the whole window.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Fills the dialog with the theme surface color behind the screen.
        Surface(modifier = Modifier.fillMaxSize(), color = themeColor.surface) {
            TermsScreen(state, onViewTerms, onAccept, onDecline)
        }
    }
}
