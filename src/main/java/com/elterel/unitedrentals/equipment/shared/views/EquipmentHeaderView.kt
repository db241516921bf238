/*
 * Builds small Compose pieces for an equipment header: label/value rows in a large and a small
 * variant, an uppercase status line, a rental-only sub-status row, and two quantity rows. The
 * sub-status and quantity rows delegate to the label/value rows. Colors and type come from the
 * shared theme, except the status color, which is resolved from a theme attribute at composition
 * time.
 */
package com.elterel.unitedrentals.equipment.shared.views

import androidx.annotation.AttrRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.entities.orders.RentableType
import com.elterel.unitedrentals.equipment.quickactionsscreen.views.getColorFromAttrs
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
private fun getSubstatusStyle(): TextStyle {
    return themeTypo.labelMedium.copy(
        color = themeColor.onSurface
    )
}

@Composable
private fun getColor(colorAttrId: Int): Color {
    // Needs the composition's Context to resolve the attribute, then turns the resourceId of the
    // result into a Color with colorResource.
    val context = LocalContext.current
    val color = getColorFromAttrs(context, colorAttrId)
    return colorResource(id = color.resourceId)
}

@Composable
fun LabelValueLargeSection(
    label: String,
    value: String,
    textStyleLabel: TextStyle = themeTypo.bodyMedium.copy(
        color = themeColor.onSurface
    ),
    textStyleValue: TextStyle = themeTypo.bodyMedium.copy(
        color = themeColor.onSurface,
        fontWeight = FontWeight.Bold
    )
) {
    Row(
        modifier = Modifier
            .padding(top = spacing.nano)
    ) {
       UrText(label, style = textStyleLabel)
        // An empty value shows only the label. The leading space separates label and value, so
        // "Due" and "3" render as "Due" then " 3".
        if(value.isNotEmpty())UrText(" $value", style = textStyleValue)
    }
}

@Composable
fun LabelValueSmallSection(
    label: String,
    value: String,
    textStyleLabel: TextStyle = themeTypo.labelMedium.copy(
        color = themeColor.onSurface
    ),
    textStyleValue: TextStyle = themeTypo.labelMedium.copy(
        color = themeColor.onSurface
    ),
    separator: String = ":"
) {
    Row(modifier = Modifier.padding(top = spacing.nano)) {
        // Unlike the large variant, the value is always shown, even when empty. With the default
        // separator, label "Qty" and value "5" render as "Qty:" then " 5".
        UrText("$label$separator", style = textStyleLabel)
        UrText(" $value", style = textStyleValue)
    }
}

@Composable
fun StatusView(
    status: String,
    @AttrRes colorAttrId: Int) {

    // The text is uppercased before display, so "on rent" appears as "ON RENT".
    UrText(text = status.uppercase(),
        modifier = Modifier.padding(top = spacing.nano),
        color = getColor(colorAttrId),
        style = themeTypo.labelMedium.medium())
}

@Composable
fun SubStatusView(rentableType: RentableType, isPreviouslyFulfilled: Boolean, subStatusLabel: String, subStatusValue: String) {
    // Nothing is rendered unless a label is present and the item is a rental.
    if (subStatusLabel.isNotEmpty() && rentableType == RentableType.RENTAL) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The warning icon has an empty contentDescription and only precedes the row when it
            // was previously fulfilled.
            if (isPreviouslyFulfilled) {
                Image(painter = painterResource(id = R.drawable.ic_warning_small),
                    contentDescription = "",
                    modifier = Modifier.padding(end = spacing.micro))
            }
            // The same style is passed for label and value, so the value loses the default bold
            // weight.
            LabelValueLargeSection(subStatusLabel,
                subStatusValue,
                getSubstatusStyle(),
                getSubstatusStyle())
        }
    }
}

@Composable
fun QuantityOnRentSection(value: String) {
    LabelValueSmallSection(label = stringResource(id = R.string.quantity_on_rent),
        value = value)
}

@Composable
fun QuantityOnPickupSection(value: String) {
    LabelValueSmallSection(label = stringResource(id = R.string.quantity_on_pickup),
        value = value)
}
