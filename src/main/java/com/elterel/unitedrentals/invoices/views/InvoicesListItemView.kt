/*
 * Draws parts of one invoice list row in Compose: a checkbox image that shows whether the row is
 * selected, a left column with the invoice number and labelled type, jobsite and status lines, and
 * a right column with a money figure and an optional currency line. Both columns read the same
 * InvoiceListItem and choose a color from isCreditInvoice. The column functions emit their
 * children with no wrapping layout of their own, so the caller's container decides how they stack
 * and line up.
 */
package com.elterel.unitedrentals.invoices.views

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.invoices.InvoiceListItem
import com.elterel.unitedrentals.util.extensions.highlightSearchText
import com.elterel.unitedrentals.util.ui.theme.customLightColors
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.bolded

/**
 * Selection is shown only by switching between two drawables, and the image has no click handling,
 * so toggling state belongs to the caller.
 */
@Composable
fun ItemCheckbox(isSelected: Boolean, contentDescription: String = "") {
    Box(
        modifier = Modifier
            .padding(start = spacing.medium)
            .width(46.dp),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(
                id = if (isSelected) {
                    R.drawable.ic_checkbox_checked
                } else {
                    R.drawable.ic_checkbox_not_checked
                }
            ),
            contentDescription = contentDescription
        )
    }
}

@Composable
fun LeftColumnContent(item: InvoiceListItem) {

    // All four rows share this modifier so they get the same vertical spacing.
    val cellModifier = Modifier.padding(vertical = spacing.nano)

    // For credit invoices only the type value takes this color, while the number, jobsite and
    // status stay onSurface.
    val labelColor = if (item.isCreditInvoice) {
        customLightColors.correct
    } else {
        themeColor.onSurface
    }

    // The number is passed through highlightSearchText together with the item's current search
    // query and onSurface as the text color.
    val invoiceNumber = item.number.highlightSearchText(
        searchText = item.searchQuery,
        textColor = themeColor.onSurface
    )
    Row(
        modifier = cellModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = invoiceNumber.ifEmpty { buildAnnotatedString { item.number } },
            style = themeTypo.bodyLarge.bolded(),
            color = themeColor.onSurface
        )
    }

    Row(
        modifier = cellModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = stringResource(R.string.type) + ": ",
            style = themeTypo.labelMedium.bolded(),
            color = themeColor.onSurface
        )
        // The type value is kept to one line and ends in an ellipsis when it is too long, and the
        // jobsite value below does the same.
        UrText(
            text = item.typeDescription,
            style = themeTypo.labelMedium,
            color = labelColor,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    Row(
        modifier = cellModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = stringResource(R.string.jobsite) + ": ",
            style = themeTypo.labelMedium.bolded(),
            color = themeColor.onSurface
        )
        UrText(
            text = item.jobsiteName,
            style = themeTypo.labelMedium,
            color = themeColor.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }

    Row(
        modifier = cellModifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        UrText(
            text = stringResource(R.string.status) + ": ",
            style = themeTypo.labelMedium.bolded(),
            color = themeColor.onSurface
        )
        // The status value has no line limit or overflow setting, so a long status can wrap to
        // more lines.
        UrText(
            text = item.statusDisplayName,
            style = themeTypo.labelMedium,
            color = themeColor.onSurface
        )
    }
}

@Composable
fun RightColumnContent(item: InvoiceListItem) {
    // Unlike the left column, both the figure and the currency line take this color, so a credit
    // invoice shows all of its right column in the correct color.
    val labelColor = if (item.isCreditInvoice) {
        customLightColors.correct
    } else {
        themeColor.onSurface
    }

    // A closed invoice shows its amount; any other shows its balance. For example, when isClosed()
    // returns true the amount is shown, and otherwise the balance is.
    UrText(
        text = if (item.isClosed()) item.amount else item.balance,
        style = themeTypo.titleMedium.bolded(),
        modifier = Modifier
            .padding(start = spacing.nano, bottom = spacing.none)
            .fillMaxWidth(),
        textAlign = TextAlign.End,
        color = labelColor
    )

    // The currency line is emitted only when its text is non-empty, so rows without it use no
    // space for it.
    if (item.currencyTextToDisplay.isNotEmpty()) {
        UrText(
            text = item.currencyTextToDisplay,
            style = themeTypo.labelMedium.copy(
                textAlign = TextAlign.End
            ),
            modifier = Modifier.padding(start = spacing.none, end = spacing.nano),
            color = labelColor
        )
    }
}
