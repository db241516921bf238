/*
 * Draws an ImageViewData in Compose by picking one of several rendering paths, and maps theme enum
 * values to Material vectors or drawable painters. SharedImage checks the sources in a fixed order
 * and returns right after the first one that produces something. Each path applies the optional
 * width and height, in dp, through chained modifiers. The mapping functions return null for any
 * value they don't list, and that null is what sends SharedImage on to its next case. The
 * UrAsyncImage extension is a narrower path that only loads the remote source.
 */
package com.elterel.unitedrentals.ui.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.GpsNotFixed
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Map
import androidx.compose.material.icons.filled.Navigation
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

// Tries the remote source first, then the vector icon, the icon painter and finally the image resource.
@Composable
fun ImageViewData.SharedImage(modifier: Modifier) {
    // A non-null source wins even when vector, tint or imageResource are also set. The return
    // stops the later branches from emitting a second image.
    this.source?.let {
        com.elterel.unitedrentals.customviews.compose.UrAsyncImage(
            model = it,
            contentDescription = contentDescription,
            modifier = modifier.then(width?.let {
                Modifier.width(it.dp)
            } ?: Modifier).then(height?.let {
                Modifier.height(it.dp)
            } ?: Modifier),
        )
        return
    }
    // Only the icons listed in toImageVector get here. warningIcon has an entry in both mappers,
    // so SharedImage always draws it as the Material vector and never reaches its drawable.
    this.vector.toImageVector()?.let {
        UrIcon(
            imageVector = it, contentDescription = contentDescription, modifier = modifier.then(
                width?.let {
                    Modifier.width(it.dp)
                } ?: Modifier).then(height?.let {
                Modifier.height(it.dp)
            } ?: Modifier), tint = this.tint.toColor()
        )
        return
    }
    // This branch is reached for icons that have no vector mapping but do have a drawable, such as
    // sort or filter.
    this.vector.toPainter()?.let {
        // Without a tint the drawable keeps its own colours as a plain Image. With a tint it is
        // drawn through UrIcon, which takes the tint colour.
        if (tint == null) {
            // When neither dimension is given, the image fills the available width and
            // ContentScale.Fit keeps its aspect ratio. When only one dimension is given, only that
            // one is applied and fillMaxWidth is not added.
            Image(
                painter = it, contentDescription = contentDescription, modifier = modifier.then(
                    if (width == null && height == null) Modifier.fillMaxWidth()
                    else Modifier.then(
                        width?.let {
                            Modifier.width(it.dp)
                        } ?: Modifier).then(height?.let {
                        Modifier.height(it.dp)
                    } ?: Modifier)
                ), contentScale = ContentScale.Fit
            )
        } else {
            UrIcon(
                painter = it,
                contentDescription = contentDescription,
                modifier = modifier.then(width?.let {
                    Modifier.width(it.dp)
                } ?: Modifier).then(height?.let {
                    Modifier.height(it.dp)
                } ?: Modifier),
                tint = this.tint.toColor()
            )
        }
        return
    }
    // This is the last fallback. If imageResource also maps to null, SharedImage draws nothing and
    // takes up no space.
    this.imageResource.toPainter()?.let {
        Image(
            painter = it, contentDescription = contentDescription, modifier = modifier.then(
                if (width == null && height == null) Modifier.fillMaxWidth()
                else Modifier.then(
                    width?.let {
                        Modifier.width(it.dp)
                    } ?: Modifier).then(
                    height?.let {
                        Modifier.height(it.dp)
                    } ?: Modifier)
            ), contentScale = ContentScale.Fit
        )
    }
}

/**
 * This extension renders only source and ignores vector, tint and imageResource. It differs from
 * SharedImage in two ways: the modifier has a default, and the caller can replace the content
 * description.
 */
@Composable
fun ImageViewData.UrAsyncImage(
    modifier: Modifier = Modifier,
    customContentDescription: String? = null
) {
    // The local named width actually holds the whole modifier with both optional sizes applied.
    // For example, width 40 and height 20 give modifier.width(40.dp).height(20.dp).
    val width = modifier.let {
        this.width?.let { width -> it.width(width.dp) } ?: it
    }.let {
        this.height?.let { height -> it.height(height.dp) } ?: it
    }
    // A non-null customContentDescription takes precedence over the view data's own
    // contentDescription.
    com.elterel.unitedrentals.customviews.compose.UrAsyncImage(
        model = source,
        contentDescription = customContentDescription ?: contentDescription,
        modifier = width,
    )
}

/**
 * Maps a theme icon to a Material ImageVector. A null receiver, or any value not listed here,
 * returns null so that the caller can try the painter mapping.
 */
@Composable
fun SharedThemeIcon?.toImageVector(): ImageVector? {
    when (this) {
        SharedThemeIcon.gpsIcon -> return Icons.Default.GpsNotFixed
        SharedThemeIcon.warningIcon -> return Icons.Default.WarningAmber
        SharedThemeIcon.errorIcon -> return Icons.Default.ErrorOutline
        SharedThemeIcon.mapIcon -> return Icons.Default.Map
        SharedThemeIcon.arrowDown -> return Icons.Default.KeyboardArrowDown
        SharedThemeIcon.arrowDropDown -> return Icons.Default.ArrowDropDown
        SharedThemeIcon.arrowUp -> return Icons.Default.ArrowUpward
        SharedThemeIcon.phoneIcon -> return Icons.Default.Phone
        SharedThemeIcon.navigate -> return Icons.Default.Navigation
        SharedThemeIcon.starOutline -> return Icons.Outlined.StarOutline
        SharedThemeIcon.starFilled -> return Icons.Default.Star
        SharedThemeIcon.checkmark -> return Icons.Default.Check
        SharedThemeIcon.close -> return Icons.Default.Close
        SharedThemeIcon.search -> return Icons.Default.Search
        SharedThemeIcon.chevronRight -> return Icons.Default.ChevronRight
        SharedThemeIcon.infoCircle -> return Icons.Outlined.Info
        SharedThemeIcon.clock -> return Icons.Default.AccessTime
        SharedThemeIcon.verified -> return Icons.Default.CheckCircle
        SharedThemeIcon.locationPin -> return Icons.Default.LocationOn
        SharedThemeIcon.person -> return Icons.Default.Person

        else -> return null
    }
}

@Composable
fun SharedThemeIcon?.toPainter(): Painter? {
    when (this) {
        SharedThemeIcon.warningIcon -> return painterResource(id = R.drawable.ic_warning_small)
        SharedThemeIcon.arrowDownward -> return painterResource(id = R.drawable.arrow_downward)
        SharedThemeIcon.searchLoupe -> return painterResource(id = R.drawable.ic_search_loupe)
        SharedThemeIcon.emptyFavouritesBin -> return painterResource(id = R.drawable.empty_state_no_favorites_illustration)
        SharedThemeIcon.emptyAccountsToolbox -> return painterResource(id = R.drawable.ic_empty_accounts_toolbox)
        SharedThemeIcon.sort -> return painterResource(id = R.drawable.arrow_up_arrow_down_square)
        SharedThemeIcon.noResult -> return painterResource(id = R.drawable.ic_no_search_results)
        SharedThemeIcon.lightCone -> return painterResource(id = R.drawable.bg_nothing)
        SharedThemeIcon.exclamationMark -> return painterResource(id = R.drawable.alert_icon)
        SharedThemeIcon.alertBattery -> return painterResource(id = R.drawable.alert_battery)
        SharedThemeIcon.alertDroplet -> return painterResource(id = R.drawable.alert_oil)
        SharedThemeIcon.alertFuel -> return painterResource(id = R.drawable.alert_fuel)
        SharedThemeIcon.alertDonut -> return painterResource(id = R.drawable.alert_misc)
        SharedThemeIcon.alertEngine -> return painterResource(id = R.drawable.alert_filter)
        SharedThemeIcon.alertSoot -> return painterResource(id = R.drawable.alert_soot)
        SharedThemeIcon.alertThermometer -> return painterResource(id = R.drawable.alert_temp)
        SharedThemeIcon.alertStopwatch -> return painterResource(id = R.drawable.alert_timer)
        SharedThemeIcon.filter -> return painterResource(id = R.drawable.filter_list)
        SharedThemeIcon.sortAlternative -> return painterResource(id = R.drawable.bx_sort_alt_2)
        else -> return null
    }
}

/**
 * Maps the empty-state illustration images to drawable painters for SharedImage's final branch. A
 * null receiver or an unlisted image returns null.
 */
@Composable
fun SharedThemeImage?.toPainter(): Painter? {
    when (this) {
        SharedThemeImage.upcomingEmptyState -> return painterResource(id = R.drawable.no_deliveries_illustration)
        SharedThemeImage.invoicesEmptyState -> return painterResource(id = R.drawable.no_invoices_illustration)
        SharedThemeImage.equipmentAlertsEmptyState -> return painterResource(id = R.drawable.no_alerts_ilustration)
        SharedThemeImage.smartBriefingEmptyState -> return painterResource(id = R.drawable.smart_briefing_no_items)
        else -> return null
    }
}
