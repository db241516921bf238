/*
 * Shows a full screen telling the user they cannot pay an invoice, with an icon, a header, a
 * message and a button back to the invoice. NoPaymentPermissionScreen wraps
 * NoPaymentPermissionView in UrScaffold under a top app bar, and hands it the scaffold's padding
 * so the content starts below the bar. The system back gesture, the toolbar arrow and the bottom
 * button all call the same onClose, so every exit path runs the same handler.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrScaffold
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTopAppBar
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding

/**
 * Renders the view with a no-op click handler and zero padding, so it draws on its own without a
 * scaffold or top bar.
 */
@Composable
fun NoPaymentPermissionViewPreview() {
    NoPaymentPermissionView(onClick = {}, PaddingValues(0.dp))
}

@Composable
fun NoPaymentPermissionView(onClick: () -> Unit, paddingValues: PaddingValues) {

    // Scaffold padding is applied first and the 16 dp side margin inside it, so the margin adds to
    // the top bar's inset rather than replacing it.
    Column(
        Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(horizontal = 16.dp)
            .background(Color.Transparent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The 64 dp top padding pushes the icon down from the top edge of the padded column.
        Box(modifier = Modifier.padding(top = 64.dp), contentAlignment = Alignment.TopStart) {
            Image(
                painter = painterResource(id = R.drawable.ic_no_permissions),
                contentDescription = "",
                modifier = Modifier.size(100.dp)
            )
        }

        PrometoTitle(
            text = stringResource(R.string.invoice_no_permission_to_pay_view_view_header),
            modifier = Modifier.padding(vertical = spacing.default),
            textAlign = TextAlign.Start
        )

        UrText(
            text = stringResource(R.string.invoice_no_permission_to_pay_view_message),
            modifier = Modifier.padding(bottom = spacing.default),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyMedium
        )
        // The weighted spacer takes all leftover height, so the icon and texts stay at the top and
        // the button is pinned to the bottom.
        Spacer(Modifier.weight(1f))

        // Arguments are positional: label, click handler, then modifier; the 32 dp bottom padding
        // keeps the button off the lower screen edge.
        UrButton(
            stringResource(R.string.back_to_invoice),
            onClick,
            Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp),
            contentPadding = urButtonContentPadding
        )
    }
}

@Composable
fun NoPaymentPermissionScreen(
    onClose: () -> Unit
) {
    // Intercepts the system back press so it calls onClose instead of the default back navigation.
    BackHandler { onClose() }
    UrScaffold(
        topBar = {
            UrTopAppBar(
                title = stringResource(id = R.string.invoice_no_permission_to_pay_view_title),
                onNavigationClick = { onClose() },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
            )
        }) { paddingValues ->
        NoPaymentPermissionView(onClose, paddingValues)
    }
}
