/*
 * Builds a scrollable help screen that groups support actions under section labels. HelpView takes
 * callbacks and a flow from HelpViewArguments and hands each callback directly to a row button, so
 * the screen holds no state of its own beyond its scroll position. The Total Control phone row is
 * the only conditional part: its visibility follows the flow's latest value, collected as Compose
 * state. HeaderView, SectionLabelView and SectionItemView are private layout helpers that draw on
 * the theme's spacing, colors and typography.
 */
package com.elterel.unitedrentals.login.help

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Phone
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urTextButtonWithIconContentPadding
import kotlinx.coroutines.flow.MutableStateFlow

@Preview
@Composable
fun HelpViewPreview() {
    // Passes five no-op lambdas and a MutableStateFlow holding true that never changes, so the
    // preview renders a single fixed state.
    HelpView(HelpViewArguments({}, {}, {}, {}, {}, MutableStateFlow(true)))
}

@Composable
fun HelpView(args: HelpViewArguments) {
    // The remembered scroll state keeps the scroll position across recompositions, so the list can
    // exceed the screen height without jumping back to the top.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HeaderView()
        SectionLabelView(stringResource(R.string.settings_support_questions_about_rental))
        SectionItemView(
            label = stringResource(R.string.settings_support_call_customer_care_title),
            icon = Icons.Filled.Phone,
            onClick = args.onCallCustomerSupportClicked
        )
        SectionLabelView(stringResource(R.string.settings_support_need_technical_support))
        // Collecting the flow as state subscribes only while HelpView is composed, and each new
        // value triggers a recomposition that shows or hides the row below.
        val isTotalControlSupportAvailable by args.isTotalControlSupportAvailable.collectAsState()
        // When the value is false, only this phone row is dropped; the email and FAQ rows under
        // the same label still appear.
        if (isTotalControlSupportAvailable) {
            SectionItemView(
                label = stringResource(R.string.settings_support_call_total_control_support_title),
                icon = Icons.Filled.Phone,
                onClick = args.onCallTotalControlSupportClicked
            )
        }
        SectionItemView(
            label = stringResource(R.string.settings_support_email_total_control_support),
            icon = Icons.Filled.Email,
            onClick = args.onEmailTotalControlSupportClicked
        )
        SectionItemView(
            label = stringResource(R.string.settings_support_frequently_asked_questions_title),
            icon = Icons.AutoMirrored.Filled.HelpOutline,
            onClick = args.onFAQClicked
        )
        SectionLabelView(stringResource(R.string.settings_support_problems_signing_in))
        // Takes a painter rather than a vector because its icon is a drawable resource, while
        // every other row uses an ImageVector from Icons.
        SectionItemView(
            label = stringResource(R.string.settings_support_report_an_issue),
            painter = painterResource(id = R.drawable.ic_form_24),
            onClick = args.onReportIssueClicked
        )
        // Adds a small gap after the last row so it does not sit flush against the bottom of the
        // scrollable area.
        Spacer(modifier = Modifier.height(spacing.small))
    }
}

@Composable
private fun HeaderView() {
    // The two padding modifiers stack, so the top inset is spacing.default plus spacing.small,
    // while the other sides get spacing.default only.
    UrText(
        modifier = Modifier
            .padding(spacing.default)
            .padding(top = spacing.small),
        text = stringResource(R.string.settings_support_need_help),
        color = themeColor.onSurface,
        style = themeTypo.headlineSmall.medium(),
        textAlign = TextAlign.Center
    )
}

@Composable
private fun SectionLabelView(label: String) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Row fills the available width, while the label keeps its own width and stays aligned
        // to the start.
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                modifier = Modifier.padding(
                    horizontal = spacing.default,
                    vertical = spacing.medium
                ),
                text = label,
                color = themeColor.outline,
                style = themeTypo.bodyLarge
            )
        }
    }
}

/**
 * Takes either an ImageVector or a Painter for its leading image; every caller in this file passes
 * exactly one of them, and both are forwarded unchanged.
 */
@Composable
private fun SectionItemView(
    label: String,
    icon: ImageVector? = null,
    painter: Painter? = null,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Both leading-image kinds get the same fixed 24.dp size, so vector and drawable rows line
        // up.
        UrTextButton(
            text = label,
            textStyle = themeTypo.titleLarge,
            onClick = onClick,
            contentPadding = urTextButtonWithIconContentPadding,
            leadingVector = icon,
            leadingIcon = painter,
            iconSize = 24.dp,
            fillMaxWidth = true
        )
    }
}
