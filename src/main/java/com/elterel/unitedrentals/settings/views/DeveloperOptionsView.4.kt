package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.settings.viewdata.DeveloperOptionsViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor

// Card with buttons that mark the stored tokens as expired.
@Composable
private fun SetTokenExpired(
    data: DeveloperOptionsViewData
) {
    DeveloperOptionsCard(title = stringResource(R.string.set_tokens_expired_label)) {
        // Padding sits on the inner Column, inside the Box, so the surfaceContainer background
        // also covers the inset around the buttons.
        Box(
            modifier = Modifier.background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier.padding(spacing.small)
            ) {
                // FlowRow moves a button to a new line when the width cannot hold both, so long
                // labels stay visible. SpaceEvenly gives equal gaps around the buttons on each
                // line.
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    // Handlers come straight from the view data; this view keeps no token state of
                    // its own.
                    OptionButton(R.string.set_expired_dal_token_button_label, data.setDalMobileTokenExpired)
                    OptionButton(R.string.set_expired_access_token_button_label, data.setAccessTokenExpired)
                }
            }
        }
    }
}

// Card with buttons that delete the stored tokens.
@Composable
private fun DeleteToken(
    data: DeveloperOptionsViewData
) {
    DeveloperOptionsCard(title = stringResource(R.string.delete_tokens_label)) {
        Box(
            modifier = Modifier.background(themeColor.surfaceContainer),
            contentAlignment = Alignment.TopStart
        ) {
            // fillMaxWidth comes before padding, so the row spans the full width while the buttons
            // are inset. SpaceBetween adds vertical gaps only if the row is given more height than
            // its wrapped lines need.
            FlowRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(spacing.small),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                OptionButton(R.string.delete_access_token_button_label, data.deleteAccessToken)
                OptionButton(R.string.delete_refresh_token_button_label, data.deleteRefreshToken)
                OptionButton(R.string.delete_dal_token_button_label, data.deleteDalMobileToken)
            }
        }
    }
}
