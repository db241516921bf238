package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.caption60
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

@Composable
fun BranchDetailsUnavailable() {
    // Positional arguments are modifier, vertical arrangement and horizontal alignment, so
    // children stack from the top start.
    Column(
        Modifier.padding(spacing.default),
        Arrangement.Top,
        Alignment.Start,
    ) {
        Header(stringResource(R.string.rental_branch))
        // CenterVertically centres the small icon against the message text, and the 72dp bottom
        // padding keeps fixed empty space below the notice.
        Row(
            modifier = Modifier
                .padding(top = spacing.default, bottom = 72.dp)
                .wrapContentHeight()
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Fixed at 18dp and tinted with the theme outline colour, so the icon follows the
            // theme rather than the drawable's own colour.
            Image(
                painterResource(R.drawable.baseline_info_24),
                "",
                Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(themeColor.outline),
            )
            // Horizontal padding keeps the message apart from the icon.
            UrText(
                stringResource(R.string.invoice_paid_unable_to_display_branch_details),
                modifier = Modifier.padding(horizontal = spacing.small),
                style = caption60,
            )
        }
    }
}
