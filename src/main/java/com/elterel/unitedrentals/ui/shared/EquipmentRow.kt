/*
 * Draws one equipment list entry in Jetpack Compose from an EquipmentRowData receiver: a thumbnail
 * beside a column of text lines, then a quick-actions button. Render decides whether a divider
 * follows and hands off to RenderContent. RenderContent resolves theme styles and colors once and
 * passes them to HeaderLine and DeliveryLine. Every tap goes through the single onClick callback
 * but carries a different URL: navigationUrl for the row, quickActionsUrl for the button, and
 * whatever URL the verify button passes in.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowData
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentRowSecondaryLine
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.toColor
import com.elterel.unitedrentals.util.ui.theme.toTextStyle

/**
 * Wraps the content in a Column only when a divider is needed, so the divider stacks underneath;
 * otherwise the content is emitted straight into the caller's layout.
 */
@Composable
fun EquipmentRowData.Render(
    onClick: (String) -> Unit
) {
    if (showDividerBelow) {
        Column {
            RenderContent(onClick)
            EquipmentRowDivider()
        }
    } else {
        RenderContent(onClick)
    }
}

@Composable
private fun EquipmentRowData.RenderContent(
    onClick: (String) -> Unit
) {
    // Styles and colors are resolved once and shared by every line, so lines with the same role
    // always match.
    val captionStyle = SharedThemeTypo.caption1.toTextStyle()
    val footnoteStyle = SharedThemeTypo.footnote.toTextStyle()
    val headlineStyle = SharedThemeTypo.headline.toTextStyle()
    val primaryTextColor = SharedThemeColor.textPrimary.toColor()
    val secondaryTextColor = SharedThemeColor.textSecondary.toColor()

    // clickable comes before padding, so the tap area spans the full width, including the 16dp
    // horizontal padding.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick(navigationUrl) }
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The thumbnail is a fixed 58dp square with no content description, and imageSize is given
        // the same 58dp.
        UrAsyncImage(
            imageSource,
            null,
            Modifier.size(58.dp),
            crossfade = false,
            imageSize = 58.dp
        )

        // Optional lines emit nothing when absent, so they take up no space in this 2dp-spaced
        // column.
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
            HeaderLine(
                showGpsIcon = showGpsIcon,
                text = headerText,
                style = footnoteStyle,
                textColor = secondaryTextColor
            )

            UrText(
                equipmentNameText,
                color = primaryTextColor,
                style = headlineStyle
            )

            // Each nullable text below appears only when it is non-null, and the order of these
            // blocks fixes the on-screen order of the lines.
            quantityReservationText?.let {
                UrText(
                    it,
                    color = secondaryTextColor,
                    style = captionStyle
                )
            }

            returnDateText?.let {
                UrText(
                    it,
                    color = primaryTextColor,
                    style = footnoteStyle
                )
            }

            // The status color comes from the row data rather than from the theme's primary or
            // secondary text colors.
            UrText(
                equipmentStatusText,
                color = equipmentStatusColor.toColor(),
                style = footnoteStyle
            )

            requestTicketText?.let {
                UrText(
                    it,
                    color = secondaryTextColor,
                    style = captionStyle
                )
            }

            deliveryStatus?.let {
                DeliveryLine(line = it, style = footnoteStyle, textColor = primaryTextColor)
            }

            reservationInstructionText?.let {
                UrText(
                    it,
                    color = primaryTextColor,
                    style = captionStyle
                )
            }

            quantityOnPickupText?.let {
                UrText(
                    it,
                    color = secondaryTextColor,
                    style = captionStyle
                )
            }

            quantityOnRentText?.let {
                UrText(
                    it,
                    color = secondaryTextColor,
                    style = captionStyle
                )
            }

            // The status slot is always invoked, while infoBox and verifyButton are invoked only
            // when non-null. The verify button gets a lambda that forwards its URL to onClick, and
            // remember keyed on onClick keeps the same instance across recompositions until the
            // callback changes.
            reservationVerificationViewData?.let { verificationViewData ->
                verificationViewData.status()
                verificationViewData.infoBox?.let { it() }
                verificationViewData.verifyButton?.let { button ->
                    button(
                        onClick = remember(onClick) { { url: String -> onClick(url) } }
                    )
                }
            }

            Box(modifier = Modifier.padding(top = 8.dp)) {
                // The remember keys are the row data and onClick, so the lambda capturing
                // quickActionsUrl is rebuilt whenever either changes. When quickActionsButtonWidth
                // is set, the button is that many dp wide (for example, 120 gives 120.dp);
                // otherwise it sizes to its single-line text.
                UrOutlinedButton(
                    text = quickActionsButtonText,
                    onClick = remember(this@RenderContent, onClick) { { onClick(quickActionsUrl) } },
                    modifier = Modifier.then(
                        quickActionsButtonWidth?.let { Modifier.width(it.dp) } ?: Modifier
                    ),
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                    singleLine = true,
                    textStyle = themeTypo.labelLarge.bolded()
                )
            }
        }
    }
}

@Composable
private fun HeaderLine(
    showGpsIcon: Boolean,
    text: String,
    style: TextStyle,
    textColor: Color
) {
    // The icon is resolved only when showGpsIcon is true, and the wrapping Row exists only in that
    // case, so a header without an icon is plain text.
    val gpsIcon = if (showGpsIcon) {
        SharedThemeIcon.gpsIcon.toImageVector()
    } else {
        null
    }

    if (gpsIcon != null) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 12dp accent-tinted icon sits 4dp before the text and is vertically centred with
            // it.
            Icon(
                imageVector = gpsIcon,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = SharedThemeColor.accent.toColor(),
            )
            UrText(
                text,
                color = textColor,
                fontWeight = FontWeight.Medium,
                style = style
            )
        }
    } else {
        UrText(
            text,
            color = textColor,
            fontWeight = FontWeight.Medium,
            style = style
        )
    }
}

@Composable
private fun DeliveryLine(
    line: EquipmentRowSecondaryLine,
    style: TextStyle,
    textColor: Color
) {
    // Follows the same pattern as HeaderLine: a warning icon and Row only when showWarningIcon is
    // set. Unlike the header, the text here keeps the style's own weight instead of Medium.
    val warningIcon = if (line.showWarningIcon) {
        SharedThemeIcon.warningIcon.toImageVector()
    } else {
        null
    }

    if (warningIcon != null) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The warning icon is 16dp, larger than the header's 12dp GPS icon, and is always
            // tinted red.
            Icon(
                imageVector = warningIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = SharedThemeColor.red.toColor()
            )
            UrText(
                line.text,
                color = textColor,
                style = style
            )
        }
    } else {
        UrText(
            line.text,
            color = textColor,
            style = style
        )
    }
}

/**
 * The divider is inset 16dp only on the start side, matching the row's horizontal padding, with
 * 12dp above and 16dp below.
 */
@Composable
private fun EquipmentRowDivider() {
    UrHorizontalDivider(
        modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 16.dp),
        thickness = 1.dp
    )
}
