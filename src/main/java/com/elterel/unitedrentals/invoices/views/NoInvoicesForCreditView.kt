/*
 * Shows a full-screen empty state for a contract that has no invoices a credit can be applied to.
 * The top bar's close icon and the system back press both call onClose. The body layers a
 * background view under a centred column holding a loader, a title and a description that names
 * the contract.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.InvoiceTopBarPayIcon
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.invoices.views.loaders.EmptyInboxLoader
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Uses a sample contract number and a non-employee user, so the preview also shows the pay icon.
 */
@Preview
@Composable
fun NoInvoicesForCreditViewPreview() {
    NoInvoicesForCreditScreen(
        contractId = "12345678",
        isUserUrEmployee = false,
        onClose = {}
    )
}

@Composable
fun NoInvoicesForCreditScreen(contractId: String, isUserUrEmployee: Boolean, onClose: () -> Unit) {
    val title = stringResource(id = R.string.invoices_common_associated_invoices_list_for_credit_empty_navigation_title)

    // Routes the system back press to the same onClose as the close icon, so both dismiss the
    // screen in the same way.
    BackHandler { onClose() }

    // The pay icon is shown only when the user is not an employee, and its onPay lambda is empty
    // on this screen.
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = title,
                actions = {
                    InvoiceTopBarPayIcon(
                        payVisible = !isUserUrEmployee,
                        false,
                        onPay = {}
                    )
                },
                onNavigationClick = { onClose() },
                navigationIcon = Icons.Default.Close
            )
        }
    ) { values ->
        Box(modifier = Modifier.fillMaxSize()) {

            // Box stacks its children in order, so this background is drawn underneath the column
            // that follows. Its header element is turned off.
            EmptyInvoiceListBackgroundView(showHeaderElement = false)
            // values is the scaffold's inner padding, passed down so the column's content starts
            // below the top bar.
            NoInvoicesForCreditView(values = values, contractId = contractId)
        }
    }
}

@Composable
private fun NoInvoicesForCreditView(values: PaddingValues, contractId: String) {
    // The scaffold padding is applied first and the 16 dp side margin after it. The transparent
    // background keeps the background view visible behind the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values)
            .padding(horizontal = 16.dp)
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The fixed 100 dp box sets the size of the loader.
        Box(modifier = Modifier.size(100.dp)) { EmptyInboxLoader() }

        PrometoTitle(
            stringResource(R.string.error_no_applicable_invoices),
            modifier = Modifier.padding(vertical = spacing.default),
            textAlign = TextAlign.Center
        )
        // The contract ID is formatted into the description string, so the message names the
        // contract that has no applicable invoices.
        UrText(
            text = stringResource(R.string.error_no_applicable_invoices_description, contractId),
            modifier = Modifier.padding(bottom = spacing.default),
            textAlign = TextAlign.Center,
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium
        )
    }
}
