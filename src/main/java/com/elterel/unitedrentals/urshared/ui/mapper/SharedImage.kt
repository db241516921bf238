/*
 * Renders an ImageViewData as a Compose image or icon, trying four sources in a fixed order. A
 * non-null source draws the bundled logo drawable. Otherwise the vector key is tried as a Material
 * ImageVector, then as a drawable painter, and last the imageResource key is tried as a drawable
 * painter. The mapping extensions return null for a null or unlisted key, which is what lets
 * SharedImage move on to the next source. If no branch matches, nothing is drawn.
 */
package com.elterel.unitedrentals.urshared.ui.mapper

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowUpward
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.FilterList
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
import androidx.compose.material.icons.outlined.StarOutline
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.urshared.R
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeIcon
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.util.ui.theme.toColor

/**
 * Every branch starts from the caller's modifier. Width and height are added after it, each one
 * only when it is set.
 */
@Composable
fun ImageViewData.SharedImage(modifier: Modifier) {
    // Any source is shown as the app logo
    if (source != null) {
        // Only the presence of source is checked, never its value. Size comes only from explicit
        // width and height, with no fillMaxWidth fallback.
        Image(
            painterResource(R.drawable.ur_logo),
            contentDescription = contentDescription,
            modifier.then(width?.let { Modifier.width(it.dp) } ?: Modifier)
                .then(height?.let { Modifier.height(it.dp) } ?: Modifier)
        )
    } else {
        // This is tried before the painter mapping. So a key mapped in both toImageVector and
        // SharedThemeIcon.toPainter, such as warningIcon or filter, is drawn as the Material
        // vector.
        val imageVector = vector.toImageVector()
        if (imageVector != null) {
            // Icon applies the tint to the vector. With width 24 and a null height, only
            // Modifier.width(24.dp) is added, and this modifier leaves the height unconstrained.
            Icon(
                imageVector,
                contentDescription = contentDescription,
                modifier.then(width?.let { Modifier.width(it.dp) } ?: Modifier)
                    .then(height?.let { Modifier.height(it.dp) } ?: Modifier),
                tint = tint.toColor()
            )
        } else {
            // The elvis below runs only when this lookup returns null, because the let block
            // yields a non-null Unit once it draws. So imageResource is used only when vector maps
            // to no drawable either.
            vector.toPainter()?.let { painter ->
                if (tint == null) {
                    // With no tint, the drawable keeps its own colours. When neither dimension is
                    // set, it fills the available width, and ContentScale.Fit keeps its aspect
                    // ratio.
                    Image(
                        painter,
                        contentDescription = contentDescription,
                        if (width == null && height == null) modifier.fillMaxWidth() else modifier.then(
                            width?.let { Modifier.width(it.dp) } ?: Modifier
                        )
                            .then(height?.let { Modifier.height(it.dp) } ?: Modifier),
                        contentScale = ContentScale.Fit
                    )
                } else {
                    // A tint makes the drawable a tinted Icon. Unlike the untinted path, there is
                    // no fillMaxWidth fallback when both dimensions are null.
                    Icon(
                        painter,
                        contentDescription = contentDescription,
                        modifier.then(width?.let { Modifier.width(it.dp) } ?: Modifier)
                            .then(height?.let { Modifier.height(it.dp) } ?: Modifier),
                        tint = tint.toColor()
                    )
                }
            } ?: imageResource.toPainter()?.let { painter ->
                Image(
                    painter,
                    contentDescription = contentDescription,
                    if (width == null && height == null) modifier.fillMaxWidth() else modifier.then(
                        width?.let { Modifier.width(it.dp) } ?: Modifier)
                        .then(height?.let { Modifier.height(it.dp) } ?: Modifier),
                    contentScale = ContentScale.Fit
                )
            }
        }
    }
}

/**
 * Returns null for a null receiver or any unlisted key, which SharedImage takes as the cue to try
 * the drawable mappings.
 */
@Composable
fun SharedThemeIcon?.toImageVector(): ImageVector? =
    when (this) {
        SharedThemeIcon.gpsIcon -> Icons.Default.GpsNotFixed
        SharedThemeIcon.warningIcon -> Icons.Default.WarningAmber
        SharedThemeIcon.errorIcon -> Icons.Default.ErrorOutline
        SharedThemeIcon.locationPin -> Icons.Default.LocationOn
        SharedThemeIcon.mapIcon -> Icons.Default.Map
        SharedThemeIcon.person -> Icons.Default.Person
        SharedThemeIcon.arrowDown -> Icons.Default.KeyboardArrowDown
        SharedThemeIcon.arrowDropDown -> Icons.Default.ArrowDropDown
        SharedThemeIcon.arrowUp -> Icons.Default.ArrowUpward
        SharedThemeIcon.phoneIcon -> Icons.Default.Phone
        SharedThemeIcon.navigate -> Icons.Default.Navigation
        // This is the only entry taken from the Outlined set; all the others use Icons.Default,
        // which is the Filled set.
        SharedThemeIcon.starOutline -> Icons.Outlined.StarOutline
        SharedThemeIcon.starFilled -> Icons.Default.Star
        SharedThemeIcon.checkmark -> Icons.Default.Check
        SharedThemeIcon.close -> Icons.Default.Close
        SharedThemeIcon.search -> Icons.Default.Search
        SharedThemeIcon.chevronRight -> Icons.Default.ChevronRight
        SharedThemeIcon.filter -> Icons.Default.FilterList
        else -> null
    }

/**
 * This must be Composable because painterResource is. It returns null for a null receiver or an
 * unlisted key, letting SharedImage fall back to imageResource.
 */
@Composable
fun SharedThemeIcon?.toPainter(): Painter? =
    when( this) {
        SharedThemeIcon.warningIcon -> painterResource(R.drawable.ic_warning_small)
        SharedThemeIcon.filter -> painterResource(R.drawable.filter_list)
        SharedThemeIcon.arrowDownward ->  painterResource(R.drawable.arrow_downward)
        SharedThemeIcon.searchLoupe -> painterResource(R.drawable.ic_search_loupe)
        SharedThemeIcon.emptyFavouritesBin -> painterResource(R.drawable.empty_state_no_favorites_illustration)
        SharedThemeIcon.emptyAccountsToolbox -> painterResource(R.drawable.ic_empty_accounts_toolbox)
        SharedThemeIcon.sort -> painterResource(R.drawable.arrow_up_arrow_down_square)
        SharedThemeIcon.noResult -> painterResource(R.drawable.ic_no_search_results)
        // lightCone uses the same drawable as SharedThemeImage.placeholder.
        SharedThemeIcon.lightCone ->  painterResource(R.drawable.bg_nothing)
        SharedThemeIcon.exclamationMark -> painterResource(R.drawable.alert_icon)
        SharedThemeIcon.alertBattery -> painterResource(R.drawable.alert_battery)
        SharedThemeIcon.alertDroplet -> painterResource(R.drawable.alert_oil)
        SharedThemeIcon.alertFuel -> painterResource(R.drawable.alert_fuel)
        SharedThemeIcon.alertDonut -> painterResource(R.drawable.alert_misc)
        SharedThemeIcon.alertEngine -> painterResource(R.drawable.alert_filter)
        SharedThemeIcon.alertSoot -> painterResource(R.drawable.alert_soot)
        SharedThemeIcon.alertThermometer -> painterResource(R.drawable.alert_temp)
        SharedThemeIcon.alertStopwatch -> painterResource(R.drawable.alert_timer)
        SharedThemeIcon.sortAlternative -> painterResource(R.drawable.ic_sort)
        else -> null
    }

/**
 * This maps the imageResource key, which is SharedImage's last fallback. A null result here means
 * nothing is drawn at all.
 */
@Composable
fun SharedThemeImage?.toPainter(): Painter? = when (this){
    SharedThemeImage.placeholder -> painterResource(R.drawable.bg_nothing)
    SharedThemeImage.upcomingEmptyState -> painterResource(R.drawable.no_deliveries_illustration)
    SharedThemeImage.invoicesEmptyState -> painterResource(R.drawable.no_invoices_illustration)
    SharedThemeImage.equipmentAlertsEmptyState -> painterResource(R.drawable.no_alerts_ilustration)
    SharedThemeImage.smartBriefingEmptyState -> painterResource(R.drawable.smart_briefing_no_items)
    else -> null
}
