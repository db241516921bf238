/*
 * Builds the settings support screen as a white column with two groups: a rental-questions header
 * with a customer-care call option, then a technical-support header with an optional Total Control
 * call option, email and FAQ options. Each option is an OptionButton that resolves its own string
 * and drawable resource ids and forwards clicks to a callback held by SupportViewData. The Total
 * Control row is shown only while the data's availability flow holds true, and the screen
 * recomposes when that value changes.
 */
package com.elterel.unitedrentals.settings.views

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.settings.viewdata.SupportViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urTextButtonWithIconContentPadding
import kotlinx.coroutines.flow.MutableStateFlow

@Preview
@Composable
fun SupportViewPreview() {
    // Starting the flow at true makes the preview show the optional Total Control row, and the
    // four empty lambdas make every click do nothing.
    val totalControlSupportAvailable =  MutableStateFlow(true)
    SupportView(
        SupportViewData({}, {}, {}, {}, totalControlSupportAvailable)
    )
}

@Composable
fun SupportView(data: SupportViewData) {
    // Padding is applied after the background, so the top gap is also painted white.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .background(Color.White)
            .padding(top = spacing.micro)
    ) {
        HeaderLabel(R.string.settings_support_questions_about_rental_title)

        OptionButton(
            icon = R.drawable.ic_baseline_phone_24,
            text = R.string.settings_support_call_customer_care_title,
            onClick = { data.callCustomerCareCenter() }
        )

        // Separates the rental group from the technical-support group.
        Spacer(modifier = Modifier.height(spacing.default))

        HeaderLabel(R.string.settings_support_technical_support_title)

        // The Total Control support line is only offered when available
        if(data.isTotalControlSupportAvailable.collectAsState().value) {
            // The divider sits inside the condition, so no extra divider is left above the email
            // option when this row is hidden.
            OptionButton(
                icon = R.drawable.ic_baseline_phone_24,
                text = R.string.settings_support_call_total_control_support_title,
                onClick = { data.callTotalControlSupport() }
            )
            UrHorizontalDivider()
        }
        OptionButton(
            icon = R.drawable.ic_email,
            text = R.string.settings_support_email_us_title,
            onClick = { data.mailSupport() }
        )
        // No divider follows the FAQ option, so the list ends on the last button.
        UrHorizontalDivider()
        OptionButton(
            icon = R.drawable.ic_baseline_help_center_24,
            text = R.string.settings_support_frequently_asked_questions_title,
            onClick = { data.showFAQ() }
        )
    }
}

@Composable
private fun HeaderLabel(@StringRes text: Int) {
    // The two positional padding values set large horizontal and default vertical spacing.
    PrometoTitle(
        stringResource(id = text),
        modifier = Modifier
            .padding(spacing.large, spacing.default)
    )
}

@Composable
private fun OptionButton(@DrawableRes icon: Int, @StringRes text: Int, onClick: () -> Unit) {
    UrTextButton(
        text = stringResource(text),
        onClick = onClick,
        contentPadding = urTextButtonWithIconContentPadding,
        leadingIcon = painterResource(id = icon),
        textStyle = themeTypo.titleLarge,
        fillMaxWidth = true
    )
}
