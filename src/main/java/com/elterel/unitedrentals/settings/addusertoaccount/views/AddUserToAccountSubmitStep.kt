/*
 * Draws the review page and the confirmation page of adding a user; which one appears depends on
 * the type of contentParams in the view model's state. The submit button calls viewModel.submit().
 * Once the state carries confirmation params, the page recomposes with the result message, the
 * same summary and a share button that passes the text from viewModel.shareApp() to the share
 * sheet. A progress bar is added while the state reports loading.
 */
package com.elterel.unitedrentals.settings.addusertoaccount.views

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.CustomProgressBar
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.AddUserToAccountViewModel
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AccountInfo
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserConfirmationParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.AddUserSubmitParams
import com.elterel.unitedrentals.urshared.ui.addusertoaccount.ui.UserInfo
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Submit step: the saved user and the account are shown for review and submitted; after that the
 * confirmation tells whether an invitation was sent and offers to share the app.
 */
@Composable
fun AddUserToAccountSubmitStep(
    paddingValues: PaddingValues,
    viewModel: AddUserToAccountViewModel,
) {
    // Collected as Compose state, so a new contentParams or loading flag redraws the page.
    val state = viewModel.uiState.collectAsState()
    val context = LocalContext.current

    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(spacing.default),
    ) {
        // Any other params type draws nothing inside the column.
        when (val params = state.value.contentParams) {
            is AddUserSubmitParams -> {
                UserAndAccountSummary(params.userInfo, params.account)
                UrButton(
                    text = stringResource(R.string.add_user_confirmation_submit_button),
                    onClick = { viewModel.submit() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = spacing.default),
                )
            }

            is AddUserConfirmationParams -> {
                // A true isMessageSent picks the success text; false picks the already-linked
                // text.
                UrText(
                    text = stringResource(
                        if (params.isMessageSent) R.string.add_user_confirmation_success_message
                        else R.string.add_user_confirmation_already_linked_message
                    ),
                    modifier = Modifier.padding(bottom = spacing.default),
                    style = themeTypo.bodyLarge,
                    color = themeColor.onSurface,
                )
                UserAndAccountSummary(params.userInfo, params.account)
                UrText(
                    text = stringResource(R.string.add_user_share_download_message),
                    modifier = Modifier.padding(top = spacing.default),
                    style = themeTypo.bodyMedium,
                    color = themeColor.onSurface,
                )
                // shareApp() is called when the button is tapped, not during composition.
                UrButton(
                    text = stringResource(R.string.share),
                    onClick = { context.shareText(viewModel.shareApp()) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = spacing.default),
                )
            }

            else -> Unit
        }
    }

    // The content stays composed while loading; only the progress bar is added.
    if (state.value.isLoading()) {
        CustomProgressBar()
    }
}

/**
 * Lists the user and account lines in a fixed order, drops blank ones and draws each as a text
 * line. The full name is trimmed, so a missing first or last name leaves no stray space: first
 * name "A" with an empty last name gives "A ", trimmed to "A". An empty formatted phone falls back
 * to the raw one, and if both are empty the filter drops the line.
 */
@Composable
private fun UserAndAccountSummary(userInfo: UserInfo, account: AccountInfo) {
    listOf(
        "${userInfo.firstName} ${userInfo.lastName}".trim(),
        userInfo.email,
        userInfo.phoneFormatted.ifEmpty { userInfo.phone },
        userInfo.officePhoneFormatted.ifEmpty { userInfo.officePhone },
        account.name,
        account.number,
        account.location,
    ).filter { it.isNotBlank() }.forEach {
        // The vertical padding applies above and below each line, so two neighbouring lines sit
        // two micro spacings apart.
        UrText(
            text = it,
            modifier = Modifier.padding(vertical = spacing.micro),
            style = themeTypo.bodyLarge,
            color = themeColor.onSurface,
        )
    }
}
