/*
 * Shows a header strip of removable filter pills for an invoice list, along with a preview that
 * feeds it one sample pill. The header appears only while the pill list has entries, and it
 * animates in and out. A clear button sits to the left of a horizontally scrolling row of pills.
 * Each pill reports taps on its text and on its close icon through separate callbacks, so the
 * caller owns the list and makes every change to it.
 */
package com.elterel.unitedrentals.invoices.views.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterPill
import com.elterel.unitedrentals.invoices.filters.InvoiceFilterType
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.textButtonStyleLarge
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun Preview() {
    // A snapshot list is needed to match the header's parameter type, and adding one pill makes
    // the header visible in the preview.
    val pills = mutableStateListOf<InvoiceFilterPill>()
    pills.add(
        InvoiceFilterPill(
            type = InvoiceFilterType.Status,
            text = "Status"
        )
    )
    InvoicesListHeaderFilters(
        filterPills = pills,
        onRemoveFilter = {},
        onClearFilters = {},
        onClickPill = {}
    )
}

@Composable
fun InvoicesListHeaderFilters(
    filterPills: SnapshotStateList<InvoiceFilterPill>,
    onRemoveFilter: (InvoiceFilterPill) -> Unit,
    onClearFilters: () -> Unit,
    onClickPill: () -> Unit,
) {

    // Reading a SnapshotStateList during composition subscribes to it, so adding or removing pills
    // recomposes and toggles visibility. An empty list hides the whole header, including the clear
    // button.
    val isVisible = filterPills.isNotEmpty()

    AnimatedVisibility(visible = isVisible) {

        Row(
            modifier = Modifier
                .padding(vertical = spacing.micro),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The resource string is lowercased with locale-independent rules before display.
            UrTextButton(
                text = stringResource(id = R.string.clear).lowercase(),
                onClick = onClearFilters,
                textStyle = textButtonStyleLarge,
            )

            // The weight lets this row take only the width left after the clear button, and
            // horizontal scrolling lets pills that do not fit be reached by swiping.
            Row(
                modifier = Modifier
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = spacing.medium)
                    .weight(1.0f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // Pills are drawn in list order, and each lambda captures its own pill, so a close
                // tap reports that exact instance.
                filterPills.forEach { pill ->
                    Card(
                        modifier = Modifier
                            .padding(spacing.micro),
                        shape = RoundedCornerShape(16.dp),
                    ) {
                        // The background is applied before the padding, so the container colour
                        // fills the padded area, clipped by the card's rounded shape.
                        Row(
                            modifier = Modifier
                                .background(
                                    color = themeColor.primaryContainer,
                                )
                                .padding(start = spacing.medium, top = spacing.micro, end = spacing.small, bottom = spacing.micro),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            UrText(
                                text = pill.text,
                                modifier = Modifier
                                    .padding(end = spacing.small)
                                    .clickable {
                                        // No pill is passed here, so this callback cannot tell the
                                        // caller which pill's text was tapped.
                                        onClickPill()
                                    },
                                color = themeColor.primary,
                                textStyle = themeTypo.bodyMedium
                            )

                            Icon(
                                painter = painterResource(id = R.drawable.ic_component_close_icon),
                                contentDescription = "",

                                modifier = Modifier.clickable {
                                    // This only notifies the caller. The pill stays on screen
                                    // until the caller removes it from filterPills, which then
                                    // triggers recomposition.
                                    onRemoveFilter(pill)
                                },
                                tint = themeColor.primary
                            )

                        }
                    }
                }
            }
        }


    }
}
