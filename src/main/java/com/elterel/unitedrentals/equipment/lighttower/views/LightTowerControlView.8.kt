package com.elterel.unitedrentals.equipment.lighttower.views

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withLink
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.equipment.lighttower.viewdata.LightTowerControlViewData
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun TermsOfUseView(
    onAccept: () -> Unit,
    onDecline: () -> Unit
) {
    val privacyPolicyUrl =
        stringResource(R.string.remote_light_tower_privacy_policy_url)
    val termsConditionText =
        stringResource(R.string.remote_light_tower_terms_conditions)
    // Read here during composition because the click listener runs later, outside composition,
    // where the local cannot be read.
    val uriHandler = LocalUriHandler.current

    // Terms text followed by a clickable privacy policy link
    val annotatedString = buildAnnotatedString {
        append(termsConditionText)
        // Separates the terms text from the link; neither string resource is relied on to end with
        // a space.
        append(" ")
        withLink(
            link = LinkAnnotation.Clickable(
                tag = "link",
                styles = TextLinkStyles(
                    style = SpanStyle(
                        color = themeColor.primary,
                    )
                ),
                linkInteractionListener = remember(uriHandler, privacyPolicyUrl) {
                    // Kept across recompositions and rebuilt only when the handler or URL changes,
                    // so each recomposition does not create a new listener.
                    LinkInteractionListener {
                        uriHandler.openUri(privacyPolicyUrl)
                    }
                }
            )
        ) {
            // The link text is the URL itself, so the address shown is always the one opened.
            append(privacyPolicyUrl)
        }
        append(".")
    }
    // SpaceBetween pins the terms text to the top and the buttons to the bottom of the full-height
    // screen.
    Column(
        modifier = Modifier
            .background(themeColor.surface)
            .fillMaxSize()
            .padding(spacing.default),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = annotatedString,
            modifier = Modifier.padding(bottom = spacing.medium),
            color = themeColor.onSurface,
            textAlign = TextAlign.Start,
            style = themeTypo.bodyLarge
        )
        // Keeps a minimum gap between the text and the buttons when the text is tall.
        Spacer(modifier = Modifier.height(spacing.default))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = spacing.large),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            UrButton(
                text = stringResource(R.string.accept_terms),
                onClick = { onAccept() },
                modifier = Modifier.fillMaxWidth()
            )
            UrTextButton(
                text = stringResource(R.string.decline),
                onClick = { onDecline() },
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

@Composable
private fun LegalInfo(data: LightTowerControlViewData) {
    // A null value (equipment data not loaded) counts the same as false, so the legal note shows
    // only when auto controller mode is confirmed; otherwise nothing is drawn.
    if (data.equipmentData.value?.isAutoControllerMode == true) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = spacing.default)
                .padding(bottom = spacing.extraLarge),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            UrText(
                text = stringResource(R.string.remote_light_tower_legal),
                color = themeColor.outline,
                style = themeTypo.bodySmall,
            )
        }
    }
}
