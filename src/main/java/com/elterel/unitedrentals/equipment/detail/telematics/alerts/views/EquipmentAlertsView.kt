/*
 * Renders an alerts section as a title row above a horizontally scrolling strip of alert cards,
 * and animates it in only while the view data's visibility flag is true. Every tap goes through
 * one lambda: a tap on the section passes null and a tap on a card passes that card's label to the
 * wrapper's onClick, then NavigationUtils navigates to the "alerts" route. AlertListItemBox is
 * public and also has a column mode, which stretches the card to full width and ellipsizes its
 * text instead of using a fixed height. Two previews build sample data for the section and for one
 * card.
 */
package com.elterel.unitedrentals.equipment.detail.telematics.alerts.views

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsListItem
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsWrapperListItem
import com.elterel.unitedrentals.util.compose.fadeInWithEnterSlide
import com.elterel.unitedrentals.util.extensions.capitalizeAllWord
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import java.util.Locale

@Composable
fun EquipmentAlertsView(
    itemData: EquipmentAlertsWrapperListItem,
    navController: NavHostController
) {
    // Section taps and card taps share this lambda, so in both cases the wrapper callback runs
    // before navigation starts. It takes a nullable String, which lets it also serve as the card's
    // non-null (String) -> Unit callback.
    val onClick = { pickerId: String? ->
        itemData.onClick(pickerId)
        NavigationUtils.navigateSafely(
            navController,
            "alerts",
        )
    }
    // The flag is read through .value. When it changes, the section slides and fades in with
    // fadeInWithEnterSlide, or leaves with AnimatedVisibility's default exit.
    AnimatedVisibility(
        visible = itemData.data.isVisible.value,
        enter = fadeInWithEnterSlide()
    ) {
        // The cards carry their own clickable, which handles taps inside them first. So this
        // null-argument click fires only for taps on the title, the padding or the empty space in
        // the row.
        Box(
            modifier = Modifier
                .clickable(onClick = { onClick(null) })
                .fillMaxWidth()
        ) {
            Column(modifier = Modifier.padding(top = spacing.default)) {
                AlertsTitle()
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = rememberLazyListState(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // No key is given, so items are identified by position in elements.
                    itemsIndexed(
                        itemData.data.elements,
                        contentType = { index, _ -> itemData.data.elements[index] }
                    ) { _, item ->
                        AlertListItemBox(item, onClick = onClick)
                    }
                }
            }
        }
    }
}

@Composable
private fun AlertsTitle() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = spacing.default,
                end = spacing.default,
                bottom = spacing.large,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The title text comes from a string resource, with every word capitalized by
        // capitalizeAllWord.
        PrometoTitle(stringResource(R.string.equipment_alerts).capitalizeAllWord())
        // The chevron is decorative because the whole section is the tap target, so it has no
        // content description.
        Icon(
            imageVector = Icons.Default.ChevronRight,
            tint = themeColor.primary,
            contentDescription = null
        )
    }
}

/**
 * Draws one alert card with its label, value and date stacked and spread vertically, and reports
 * the label when tapped. In row mode (the default) cards are spaced to the right. In column mode
 * they are spaced below instead.
 */
@Composable
fun AlertListItemBox(
    item: EquipmentAlertsListItem,
    forColumn: Boolean = false,
    onClick: (String) -> Unit,
) {
    Box(
        modifier = Modifier
            .clickable(onClick = {
                onClick(item.label)
            })
            .padding(
                end = if (forColumn) 0.dp else spacing.small,
                bottom = if (forColumn) spacing.small else 0.dp,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier
                .border(
                    width = 2.dp,
                    color = themeColor.secondaryContainer,
                    shape = RoundedCornerShape(4.dp)
                )
                .background(themeColor.surface)
                .run {
                    // Column cards fill the width and keep at least 107dp of height, so they can
                    // grow taller. Row cards are exactly 107dp high and at least 220dp wide, so a
                    // long value makes the card wider rather than taller. The preview item with a
                    // long value shows this.
                    if (forColumn) {
                        this
                            .defaultMinSize(minHeight = 107.dp)
                            .fillMaxWidth()
                    } else {
                        this
                    .defaultMinSize(minWidth = 220.dp)
                    .height(107.dp)
                    }
                }
                .padding(
                    horizontal = spacing.small,
                    vertical = spacing.medium
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // Locale.ROOT keeps the uppercase form the same on every device locale, for example
            // avoiding Turkish dotted-I mapping. In row mode the overflow is Visible because the
            // card widens to fit the text. In column mode it is Ellipsis because the width is
            // fixed by the parent.
            UrText(
                text = item.label.uppercase(Locale.ROOT),
                modifier = Modifier.padding(start = spacing.micro),
                style = themeTypo.labelMedium,
                color = themeColor.onSurface,
                overflow = if (forColumn) TextOverflow.Ellipsis else TextOverflow.Visible
            )
            UrText(
                text = item.value,
                modifier = Modifier.padding(start = spacing.micro),
                style = themeTypo.bodyLarge,
                fontWeight = FontWeight.Bold,
                color = themeColor.onSurface,
                overflow = if (forColumn) TextOverflow.Ellipsis else TextOverflow.Visible
            )
            UrText(
                text = item.date,
                modifier = Modifier.padding(start = spacing.micro),
                style = themeTypo.bodyMedium,
                color = themeColor.onSurface,
                overflow = if (forColumn) TextOverflow.Ellipsis else TextOverflow.Visible
            )
        }
    }
}

/**
 * Renders once at the default size and once on a 411 by 891 dp device spec, to check the strip at
 * a phone width.
 */
@Preview
@Preview(device = "spec:width=411dp,height=891dp")
@Composable
private fun EquipmentAlertsViewPreview() {
    // Four sample alerts, including a long value that widens its card, and dates in several
    // formats including a "No data available" text.
    val mockData = EquipmentAlertsViewData(
        mutableStateListOf(
            EquipmentAlertsListItem(
                label = "Low Fuel Level",
                value = "12%",
                date = "09/28/2023 at 11:00 am (ET)",
            ),
            EquipmentAlertsListItem(
                label = "Low battery level",
                value = "1%",
                date = "10/10/2024 at 10:00 am (ET)",
            ),
            EquipmentAlertsListItem(
                label = "High",
                value = "Some very very long text which can increase the width of box",
                date = "No data available",
            ),
            EquipmentAlertsListItem(
                label = "Unknown",
                value = "120Hz",
                date = "12/12/2024",
            ),
        ),
        mutableStateOf(true),
        mutableStateOf(false),
        MutableLiveData(null)
    )
    // The wrapper callback here does nothing, so a tap in the preview only attempts navigation on
    // a fresh remembered controller.
    EquipmentAlertsView(
        EquipmentAlertsWrapperListItem(data = mockData, onClick = {}),
        navController = rememberNavController()
    )
}

@Preview
@Composable
private fun AlertListItemBoxPreview() {
    // forColumn is left false, so this shows the fixed-height row card widening to fit the long
    // value.
    AlertListItemBox(
        item = EquipmentAlertsListItem(
            label = "High",
            value = "Some very very long text which can increase the width of box",
            date = "No data available",
        ),
        onClick = {},
    )
}
