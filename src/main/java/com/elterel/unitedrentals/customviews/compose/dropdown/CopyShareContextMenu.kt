/*
 * Shows a small popup menu for a piece of text, anchored at a position that the caller stores in a
 * MutableState, and lists the text itself, a Copy item, a Share item and an optional extra action.
 * The caller owns both MutableState values: it writes the position and then sets showMenu to true,
 * and the menu writes showMenu back to false on dismissal or whenever an item is clicked. Each
 * item closes the menu first and then does its work, so the popup leaves on the next
 * recomposition. Analytics is optional and is only used by Copy and Share.
 */
package com.elterel.unitedrentals.customviews.compose.dropdown

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.urshared.analytics.Analytics
import com.elterel.unitedrentals.util.extensions.copyToClipboard
import com.elterel.unitedrentals.util.extensions.shareText
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textButtonDefaultColors
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * The popup appears only while showMenu.value is true. The extra item appears only when both
 * additionalOptionTitle and additionalOptionAction are non-null.
 */
@Suppress("LongParameterList")
@Composable
fun CopyShareContextMenu(
    value: String,
    menuPosition: MutableState<Offset>,
    showMenu: MutableState<Boolean>,
    additionalOptionTitle: String? = null,
    additionalOptionAction: (() -> Unit)? = null,
    analytics: Analytics? = null
) {
    val shape = RoundedCornerShape(12.dp)
    val position by menuPosition
    // toInt truncates toward zero, so 120.7f becomes 120 and -0.5f becomes 0.
    val x = position.x.toInt()
    val y = position.y.toInt()

    // The provider is keyed on the integer coordinates. It is rebuilt only when the whole-pixel
    // position changes, so a move from 120.2f to 120.9f reuses the same provider.
    val menuPositionProvider =
        remember(x, y) {
            AbsolutePositionProvider(x, y)
        }

    // While this is false nothing is composed. Tapping outside the popup or pressing back calls
    // onDismissRequest, which clears the flag and removes the popup.
    if (showMenu.value) {
        Popup(
            popupPositionProvider = menuPositionProvider,
            onDismissRequest = {
                showMenu.value = false
            }
        ) {
            Card(
                modifier = Modifier.wrapContentSize(),
                elevation =
                    CardDefaults.elevatedCardElevation(
                        defaultElevation = 2.dp
                    )
            ) {
                // The column takes its minimum intrinsic width, clamped to 200–250 dp, and the
                // full-width buttons stretch to that width. The clip comes before the background
                // so that the surface colour follows the rounded corners.
                Column(
                    modifier =
                        Modifier
                            .width(IntrinsicSize.Min)
                            .widthIn(min = 200.dp, max = 250.dp)
                            .clip(shape)
                            .background(themeColor.surface)
                            .padding(
                                vertical = spacing.small
                            )
                ) {
                    Header(value)
                    CopyItem(showMenu, value, analytics)
                    UrHorizontalDivider(alpha = 0.3f)
                    ShareItem(showMenu, value, analytics)

                    // A title without an action, or an action without a title, shows neither the
                    // extra item nor its divider.
                    if (additionalOptionTitle != null && additionalOptionAction != null) {
                        UrHorizontalDivider(alpha = 0.3f)
                        AdditionalItem(
                            showMenu,
                            additionalOptionTitle,
                            additionalOptionAction
                        )
                    }
                }
            }
        }
    }
}

/**
 * Copy closes the menu, puts the raw value on the clipboard and reports that same raw value to
 * analytics.
 */
@Composable
private fun CopyItem(
    showMenu: MutableState<Boolean>,
    value: String,
    analytics: Analytics?
) {
    // The context is read here during composition because the onClick lambda is not composable and
    // cannot read LocalContext itself.
    val context = LocalContext.current

    UrTextButton(
        text = stringResource(id = R.string.copy),
        colors = textButtonDefaultColors.copy(
            contentColor = themeColor.onSurface
        ),
        fillMaxWidth = true,
        textAlign = TextAlign.Start,
        modifier =
            Modifier
                .padding(
                    end = spacing.default
                )
                .wrapContentSize(),
        onClick = {
            showMenu.value = false
            context.copyToClipboard(value)

            analytics?.copyShare?.textCopied(value)
        }
    )
}

@Composable
private fun ShareItem(
    showMenu: MutableState<Boolean>,
    value: String,
    analytics: Analytics?
) {
    // Share sends a longer text than Copy. For a value of "ABC", the shared text is "ABC", a blank
    // line, the localized label, a colon and the fixed install address.
    val context = LocalContext.current

    // Shared text carries a link for installing the app
    val valWithInstallUrl =
        value +
            "\n\n" +
            stringResource(R.string.share_pdf_link_text) +
            ": https://share.example/install"
    // Analytics receives the full shared text with the address appended, not the raw value that
    // Copy reports.
    UrTextButton(
        text = stringResource(id = R.string.share),
        colors = textButtonDefaultColors.copy(
            contentColor = themeColor.onSurface
        ),
        fillMaxWidth = true,
        textAlign = TextAlign.Start,
        modifier =
            Modifier
                .padding(
                    end = spacing.default
                )
                .wrapContentSize(),
        onClick = {
            showMenu.value = false
            context.shareText(valWithInstallUrl)

            analytics?.copyShare?.textShared(valWithInstallUrl)
        }
    )
}

/**
 * The extra action runs after the menu flag is cleared, so the action may open other UI without
 * this popup still showing.
 */
@Composable
private fun AdditionalItem(
    showMenu: MutableState<Boolean>,
    title: String,
    onAction: () -> Unit
) {
    UrTextButton(
        text = title,
        colors = textButtonDefaultColors.copy(
            contentColor = themeColor.onSurface
        ),
        fillMaxWidth = true,
        textAlign = TextAlign.Start,
        modifier =
            Modifier
                .padding(
                    end = spacing.default
                )
                .wrapContentSize(),
        onClick = {
            showMenu.value = false
            onAction()
        }
    )
}

/**
 * The header repeats the value so the user sees what will be copied or shared. Long values are cut
 * to two lines and end in an ellipsis.
 */
@Composable
private fun Header(text: String) {
    // The padding is applied twice, horizontal then vertical, which gives the header its own
    // insets in addition to the column's vertical padding.
    UrText(
        text = text,
        style = medium(themeTypo.bodyMedium),
        color = themeColor.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        modifier =
            Modifier
                .padding(
                    horizontal = spacing.default
                )
                .padding(
                    vertical = spacing.small
                )
    )
}
