/*
 * Draws the header block of an equipment detail screen in Jetpack Compose from a single
 * EquipmentDetailStates holder. The public EquipmentDetailHeaderView stacks private sections in a
 * fixed top-to-bottom order, and each section reads one or more State values through `.value`
 * during composition, so a change to one of them recomposes the sections that read it. Several
 * sections test their value for emptiness, or a flag for true, before drawing anything. Dividers
 * are tied to the equipment id and to the GPS status, and the preview feeds sample states through
 * the same entry point.
 */
package com.elterel.unitedrentals.customviews.compose.equipment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.equipment.detail.viewdata.EquipmentDetailStates
import com.elterel.unitedrentals.util.extensions.toStringWithSecondBold
import com.elterel.unitedrentals.util.extensions.withBoldValue
import com.elterel.unitedrentals.util.ui.theme.mapAttrToComposeColor
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

@Composable
fun EquipmentDetailHeaderView(equipmentDetailStates: EquipmentDetailStates) {
    // Padding is set on start, top and bottom only, so the end edge has none and long single-line
    // texts are cut off by ellipsis at the parent's edge.
    Column(
        modifier = Modifier.padding(
            start = spacing.default,
            top = spacing.default,
            bottom = spacing.small
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The order of these calls is the order on screen; Header's divider sits between the id
        // and title and everything below it, and GpsStatus draws its own divider, so moving either
        // changes where the separators fall.
        Header(equipmentDetailStates)
        Subtitle(equipmentDetailStates)
        Status(equipmentDetailStates)
        SubStatus(equipmentDetailStates)
        Quantity(equipmentDetailStates)
        JobsiteName(equipmentDetailStates)
        UnavailableDescription(equipmentDetailStates)
        GpsStatus(equipmentDetailStates)
    }
}

@Composable
private fun Header(states: EquipmentDetailStates) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 58 dp image slot is composed only for a non-empty URL; without it the id and title
        // column starts at the row's left edge. The equipment id doubles as the image's content
        // description.
        if (states.photoUrlState.value.isNotEmpty())
            UrAsyncImage(
                model = states.photoUrlState.value,
                contentDescription = states.equipmentIdState.value,
                modifier = Modifier.size(58.dp),
                contentScale = ContentScale.Fit,
            )
        Column(
            modifier = Modifier.padding(horizontal = spacing.default),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            RentalDetailHeaderEquipmentId(states)
            RentalDetailHeaderTitle(states)
        }
    }

    // This divider depends on the equipment id alone, not on the photo or title, so a header with
    // only a title has no separator under it.
    if (states.equipmentIdState.value.isNotEmpty()) {
        UrHorizontalDivider(
            modifier = Modifier.padding(
                top = spacing.small,
                bottom = spacing.default
            )
        )
    }
}

@Composable
private fun GpsStatus(states: EquipmentDetailStates) {
    // The divider is drawn above the GPS text; with an empty status both are skipped and the
    // header ends at the preceding section.
    if (states.gpsStatusState.value.isNotEmpty()) {
        UrHorizontalDivider(
            modifier = Modifier.padding(
                vertical = spacing.default
            )
        )
        UrText(
            text = states.gpsStatusState.value,
            modifier = Modifier.padding(bottom = spacing.small),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.labelMedium,
        )
    }
}

@Composable
private fun Quantity(states: EquipmentDetailStates) {
    // Both labels are resolved on every composition, even when neither quantity line is shown.
    // Each line is the label, a space, then the raw value, so a label L with value "3" reads "L
    // 3".
    val quantityOnPickup = stringResource(R.string.quantity_on_pickup)
    val quantityOnRent = stringResource(R.string.quantity_on_rent)

    if (states.quantityOnPickupState.value.isNotEmpty()) {
        UrText(
            text = "$quantityOnPickup ${states.quantityOnPickupState.value}",
            modifier = Modifier.padding(bottom = spacing.micro),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.labelMedium,
        )
    }

    if (states.quantityOnRentState.value.isNotEmpty()) {
        UrText(
            text = "$quantityOnRent ${states.quantityOnRentState.value}",
            modifier = Modifier.padding(bottom = spacing.micro),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.labelMedium,
        )
    }
}

@Composable
private fun Status(states: EquipmentDetailStates) {
    // statusState holds a pair: first is the text, shown uppercased, and second is handed to
    // mapAttrToComposeColor to get the text color.
    UrTextIfNotEmpty(
        text = states.statusState.value.first.uppercase(),
        modifier = Modifier.padding(bottom = spacing.micro),
        color = mapAttrToComposeColor(states.statusState.value.second),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = medium(themeTypo.labelMedium),
    )
}

@Composable
private fun SubStatus(states: EquipmentDetailStates) {
    // Only first is checked, so a pair with an empty first is hidden even when second has text;
    // the whole pair is then formatted by toStringWithSecondBold.
    if (states.subStatusState.value.first.isNotEmpty())
        UrText(
            text = states.subStatusState.value.toStringWithSecondBold(),
            modifier = Modifier.padding(bottom = spacing.micro),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.labelMedium
        )
}

@Composable
private fun JobsiteName(states: EquipmentDetailStates) {
    UrTextIfNotEmpty(
        text = states.jobsiteNameState.value,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = medium(themeTypo.bodyMedium)
    )
}

@Composable
private fun RentalDetailHeaderTitle(states: EquipmentDetailStates) {
    UrTextIfNotEmpty(
        text = states.titleState.value,
        style = medium(themeTypo.bodyLarge)
    )
}

@Composable
private fun Subtitle(states: EquipmentDetailStates) {
    // There is no emptiness check here; the pair's two parts go to withBoldValue and its result is
    // what UrTextIfNotEmpty receives.
    UrTextIfNotEmpty(
        text = withBoldValue(
            (states.subtitleState.value.first),
            (states.subtitleState.value.second)
        ),
        modifier = Modifier.padding(bottom = spacing.micro),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = themeTypo.bodyMedium
    )
}

@Composable
private fun RentalDetailHeaderEquipmentId(states: EquipmentDetailStates) {
    // The id is inserted as the format argument of the equipment_id string resource; with an empty
    // id no resource is formatted or drawn.
    if (states.equipmentIdState.value.isNotEmpty())
        UrTextIfNotEmpty(
            text = stringResource(
                id = R.string.equipment_id,
                states.equipmentIdState.value
            ),
            color = themeColor.outline,
            style = medium(themeTypo.labelMedium),
        )
}

@Composable
private fun UnavailableDescription(states: EquipmentDetailStates) {
    // A true flag adds a micro-sized gap and then a fixed message from resources; no state value
    // is shown in it.
    if (states.deliveryStatusUnavailableState.value) {
        Spacer(Modifier.height(spacing.micro))
        UrText(
            text = stringResource(
                id = R.string.delivery_status_unavailable_message,
            ),
            style = themeTypo.labelMedium,
        )
    }
}

@Preview
@Composable
fun EquipmentDetailHeaderPreview() {

    // remember keeps each MutableState across recompositions of the preview. With these samples
    // the id line, header divider, subtitle, status and sub-status have empty input and the
    // unavailable message is off, while the photo, title, quantities, jobsite and GPS sections
    // receive non-empty text.
    val photoUrlState = remember { mutableStateOf("photoUrlState") }
    val equipmentIdState = remember { mutableStateOf("") }
    val titleState = remember { mutableStateOf("titleState") }
    val subtitleState = remember { mutableStateOf(Pair("", "")) }
    val statusState = remember { mutableStateOf(Pair("", 0)) }
    val subStatusState = remember { mutableStateOf(Pair("", "")) }
    val quantityOnPickupState = remember { mutableStateOf("quantityOnPickupState") }
    val quantityOnRentState = remember { mutableStateOf("quantityOnRentState") }
    val jobsiteNameState = remember { mutableStateOf("jobsiteNameState") }
    val deliveryStatusUnavailableState = remember { mutableStateOf(false) }
    val gpsStatusState = remember { mutableStateOf("gpsStatusState") }

    // The states are passed by position, so this order must match the parameter order of
    // EquipmentDetailStates.
    EquipmentDetailHeaderView(
        EquipmentDetailStates(
            photoUrlState,
            equipmentIdState,
            titleState,
            subtitleState,
            statusState,
            subStatusState,
            quantityOnPickupState,
            quantityOnRentState,
            jobsiteNameState,
            deliveryStatusUnavailableState,
            gpsStatusState
        )
    )
}
