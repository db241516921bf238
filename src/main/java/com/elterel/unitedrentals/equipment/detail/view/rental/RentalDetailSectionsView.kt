/*
 * Renders the rental part of an equipment detail screen as one column, choosing a composable for
 * each ListItem by its runtime type. Most sections are built from two shared layouts.
 * SectionDetailView shows a title over label/value rows. SectionDetailWithImageView shows a title,
 * a round map thumbnail with a pin, the address and a tappable phone number. The branch, details
 * and contract sections sit inside a copy/share menu and share a remembered long-press flag with
 * it. Their click handlers read and then reset that flag. Navigation data is pulled from
 * RentalViewModel only when a section is clicked. The map section hands off to MainActivity
 * instead of the NavHostController.
 */
package com.elterel.unitedrentals.equipment.detail.view.rental

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrHorizontalDivider
import com.elterel.unitedrentals.customviews.compose.UrOutlinedButton
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.customviews.compose.UrTextButton
import com.elterel.unitedrentals.customviews.compose.UrTextIfNotEmpty
import com.elterel.unitedrentals.customviews.compose.copyshare.CopyShareData
import com.elterel.unitedrentals.customviews.compose.copyshare.withCopyShareMenu
import com.elterel.unitedrentals.customviews.navigation.NavData
import com.elterel.unitedrentals.customviews.navigation.NavigationRoutes
import com.elterel.unitedrentals.customviews.navigation.NavigationUtils
import com.elterel.unitedrentals.entities.branches.Location
import com.elterel.unitedrentals.equipment.RowDivider
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.DeliveryHistoryListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalleniency.RentalLeniencyListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.rentalmap.RentalMapListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.AccountingCodesListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.ContractListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.DeliveryAddressListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.EquipmentUsageGraphListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalBranchListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalDetailsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalQuickActionsListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RentalRequestServiceListItem
import com.elterel.unitedrentals.equipment.detail.customviews.listitem.sectionslistitems.RequestServiceOption
import com.elterel.unitedrentals.equipment.detail.equipmentusage.view.EquipmentUsageGraphSection
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsWrapperListItem
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.views.EquipmentAlertsView
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsWrapperListItem
import com.elterel.unitedrentals.equipment.detail.telematics.views.TelematicsDataView
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.EquipmentUsageGraphData
import com.elterel.unitedrentals.equipment.detail.viewdata.rental.MapViewData
import com.elterel.unitedrentals.equipment.detail.viewmodel.RentalViewModel
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.util.extensions.Separator
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid
import com.elterel.unitedrentals.util.extensions.makeCall
import com.elterel.unitedrentals.util.extensions.toStringWithSecondBold
import com.elterel.unitedrentals.util.ui.theme.bolded
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import com.elterel.unitedrentals.util.ui.theme.urButtonContentPadding
import kotlinx.coroutines.launch

/**
 * Items are drawn in list order, with no lazy list, so every item composes at once. copyShareText
 * is asked for each item, but only the contract, branch, details and leniency views receive the
 * result. A null result means those views get no copy/share menu.
 */
@Composable
fun RentalDetailSectionsView(
    listItems: List<ListItem>,
    equipmentUsageGraphState: MutableState<EquipmentUsageGraphData?>,
    navController: NavHostController,
    viewModel: RentalViewModel,
    onQuickActionsClick: (String) -> Unit
) {
    Column() {
        listItems.forEach { item ->
            val copyShareData = viewModel.copyShareText(item)?.let { CopyShareData(it) }
            // The checks run top to bottom and the first matching type wins. Any item type not
            // listed falls to the empty else branch and renders nothing, with no error.
            when (item) {
                is AccountingCodesListItem -> AccountingCodesButtonListItemView(item, navController)
                is ContractListItem -> ContractListItemView(item, navController, viewModel, copyShareData)
                is DeliveryAddressListItem -> AddressListItemView(item)
                is DeliveryHistoryListItem -> HistoryListItemView(item, navController, viewModel)
                is EquipmentAlertsWrapperListItem -> EquipmentAlertsView(item, navController)
                is EquipmentUsageGraphListItem -> EquipmentUsageGraphSection(item, equipmentUsageGraphState, navController)
                is RentalBranchListItem -> BranchListItemView(item, copyShareData)
                is RentalDetailsListItem -> DetailListItemView(item, navController, viewModel, copyShareData)
                is RentalLeniencyListItem -> LeniencyListItemView(item, copyShareData)
                is RentalMapListItem -> MapListItemView(item)
                is RentalQuickActionsListItem -> QuickActionsListItemView(item, onQuickActionsClick)
                is RentalRequestServiceListItem -> RequestServiceListItemView(item)
                is RowDivider -> UrHorizontalDivider(modifier = Modifier.padding(start = spacing.default))
                is TelematicsWrapperListItem -> TelematicsDataView(item, navController)
                else -> {}
            }
        }
    }
}

@Composable
private fun LeniencyListItemView(item: RentalLeniencyListItem, copyShareData: CopyShareData?) {
    // withCopyShareMenu comes before padding in the chain, so it wraps the whole padded leniency
    // block rather than only the text.
    Column(Modifier
        .withCopyShareMenu(copyShareData)
        .padding(spacing.default)) {
        PrometoTitle(stringResource(R.string.leniency))
        Spacer(Modifier.height(spacing.medium))
        UrText(item.dateInfo, style = bolded(themeTypo.bodyMedium))
    }
}

@Composable
private fun RequestServiceListItemView(item: RentalRequestServiceListItem) {
    // Used as an expression with no else, this when must cover every RequestServiceOption, so a
    // new option needs its own label here before the code compiles.
    val text = when(item.option) {
        RequestServiceOption.REPORT_REQUEST_SERVICE -> stringResource(R.string.equipment_detail_button_service)
        RequestServiceOption.VIEW_REQUEST_SERVICE -> stringResource(R.string.view_service_request)
    }
    // When onClick is null, the button still shows but a tap does nothing. Otherwise the item's
    // option is handed back, so one callback can tell a report request from a view request.
    UrOutlinedButton(text = text, onClick = { item.onClick?.invoke(item.option)})
}

@Composable
private fun MapListItemView(item: RentalMapListItem) {
    // Despite its name, this holds whichever coordinates the branch below picks, equipment or
    // jobsite. It is remembered so the click lambda reads the value set by the latest composition.
    val jobsiteLocation = remember { mutableStateOf<Location?>(null) }
    // This is an unchecked cast, so the section must be hosted in MainActivity. Any other host
    // fails here with a cast exception.
    val activity = LocalActivity.current as MainActivity
    Column {
        GpsStatus(item.gpsStatus)
        Box(contentAlignment = Alignment.Center, modifier = Modifier
            .height(200.dp)
            .clickable {
                // While the value is null (the no-data case), a tap on the map box does nothing.
                jobsiteLocation.value?.let {
                    activity.navigateToEquipmentMap(MapViewData(it.latitude, it.longitude, item.mapMarkerTitle))
                }
            }) {
            val modifier =
                Modifier
                    .align(Alignment.TopStart)
                    .padding(spacing.default)
            // Equipment location wins over jobsite location. If both flags are true, only the
            // equipment map, its thumbnail and its coordinates are used.
            if (item.isEquipmentLocationAvailable) {
                MapImage(item.mapEquipmentImageUrl)
                // Drawn centred over the map. If the equipment image URL is empty,
                // MapEquipmentImage falls back to the plain pin.
                MapEquipmentImage(item.equipmentImageUrl)
                FullScreenIcon(modifier)
                // This is reassigned on every composition of this branch, so the fullscreen tap
                // always opens the same coordinates the map currently shows.
                jobsiteLocation.value = Location(
                    latitude = item.equipmentLatitude,
                    longitude = item.equipmentLongitude
                )
            }
            else if (item.isJobsiteLocationAvailable) {
                MapImage(item.mapJobsiteImageUrl)
                MapPinView()
                FullScreenIcon(modifier)
                jobsiteLocation.value = Location(
                    latitude = item.jobsiteLatitude,
                    longitude = item.jobsiteLongitude
                )
            }
            else {
                MapNoDataView()
                // Cleared so that a location shown earlier cannot stay tappable once neither
                // location is available.
                jobsiteLocation.value = null
            }
        }
    }
}

@Composable
private fun GpsStatus(gpsStatus: String?) {
    // A null or empty status returns before anything is drawn, so the divider above the status
    // disappears along with it.
    gpsStatus ?: return
    if (gpsStatus.isEmpty()) {
        return
    }
    Column(Modifier.padding(start = spacing.default, bottom = spacing.default)) {
        UrHorizontalDivider(Modifier.padding(bottom = spacing.default))
        // The status is capped at one line and cut with an ellipsis, so a long status cannot grow
        // the map section.
        UrTextIfNotEmpty(
            text = gpsStatus,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = themeTypo.labelMedium
        )
    }
}

/**
 * The caller passes in the position modifier; MapListItemView aligns it to the box's top-start
 * corner with default padding.
 */
@Composable
private fun FullScreenIcon(modifier: Modifier) = Image(
    painter = painterResource(id = R.drawable.ic_fullscreen),
    contentDescription = "",
    modifier = modifier
)

@Composable
private fun MapEquipmentImage(imageUrl: String) {
    if (imageUrl.isNotEmpty()) {
        UrAsyncImage(
            imageUrl, "",
            modifier = Modifier
                .clip(CircleShape)
                .size(90.dp)
                .border(2.dp, themeColor.primary, CircleShape)
                .background(themeColor.surface),
            contentScale = ContentScale.Fit
        )
    } else {
        MapPinView()
    }
}

/**
 * The static map is fixed at 200dp tall, matching the clickable box, and cropped to fill it.
 */
@Composable
private fun MapImage(mapImageUrl: String) = UrAsyncImage(
    mapImageUrl, "",
    modifier = Modifier.height(200.dp), contentScale = ContentScale.Crop
)

@Composable
private fun MapPinView() = Image(
    painter = painterResource(id = R.drawable.ic_map_pin),
    contentDescription = ""
)

@Composable
private fun MapNoDataView() {
    // The placeholder image and the upper-cased label are stacked in one centred Box, so the text
    // overlays the image.
    Box(contentAlignment = Alignment.Center) {
        Image(painter = painterResource(id = R.mipmap.img_map_nodata),
            contentDescription = stringResource(id = R.string.equipment_detail_no_location_data) ,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .height(200.dp),
            contentScale = ContentScale.Crop)
        UrText(stringResource(id = R.string.equipment_detail_no_location_data).uppercase(), style = bolded(themeTypo.titleMedium))
    }
}

@Composable
private fun QuickActionsListItemView(item: RentalQuickActionsListItem, onQuickActionsClick: (String)->Unit) {
    val text = stringResource(R.string.quick_actions)

    // A hidden item takes no space at all. A visible but disabled item still shows the button,
    // greyed out and not clickable.
    if (item.isVisible) {
        val enabled = item.isEnabled
        val padding = urButtonContentPadding
        // A tap forwards only the item's transactionId. Everything else about what the quick
        // actions do is left to the caller's handler.
        UrOutlinedButton(
            text = text,
            onClick = { onQuickActionsClick(item.transactionId) },
            modifier = Modifier
                .padding(horizontal = spacing.default, vertical = spacing.medium)
                .fillMaxWidth(), enabled = enabled,
            contentPadding = padding
        )
    }
}

@Composable
private fun AddressListItemView(item: DeliveryAddressListItem) {
    // The jobsite pin is used here, while the branch section uses the company pin.
    val pinDrawable = painterResource(id = R.drawable.ic_jobsite_pin)
    Box(Modifier.padding(top = spacing.default), contentAlignment = Alignment.TopStart) {
        // onEntireViewClick is passed straight through. This section has no copy/share menu, so it
        // needs no long-press guard.
        SectionDetailWithImageView(
            item.title,
            item.mapImageUrl,
            item.location,
            item.address,
            item.phone,
            item.onEntireViewClick,
            pinDrawable
        )
    }
}

@Composable
private fun HistoryListItemView(item: DeliveryHistoryListItem, controller: NavHostController,
                                model: RentalViewModel) {
    // The formatted date goes in as the label with an empty value. DetailElementRow shows the row
    // only when that label is non-empty.
    SectionDetailView(
        item.title,
        Pair(item.activeFormattedDate, "")
    ){
        // History details are fetched from the view model at tap time, so navigation always
        // carries the current data rather than data captured at composition.
        val deliveryHistoryDetails = model.deliveryHistoryDetails()
        NavigationUtils.navigateSafely(controller, "delivery_history", NavData.DeliveryHistory(deliveryHistoryDetails))
    }
}

@Composable
private fun BranchListItemView(item: RentalBranchListItem, copyShareData: CopyShareData?) {
    val pinDrawable = painterResource(id = R.drawable.ic_ur_pin)

    // The map thumbnail is kept if the coordinates are valid or an address exists. For example,
    // invalid coordinates with an empty address give "", and the thumbnail is loaded with an empty
    // URL.
    val mapImageUrl = if (areCoordinatesValid(
            item.locationLatitude,
            item.locationLongitude
        ) || item.address.isNotEmpty()
    ) {
        item.mapImageUrl
    } else {
        ""
    }
    // Shared with the copy/share menu; a click that ends a long press does not open the item
    val isLongPressing = remember { mutableStateOf(false) }
    // The copy keeps the menu's text and adds this section's flag. When copyShareData is null,
    // data stays null and the menu modifier gets nothing.
    val data = copyShareData?.copy(longPressedState = isLongPressing)
    Box(Modifier.withCopyShareMenu(data).padding(top = spacing.default), contentAlignment = Alignment.TopStart) {
        SectionDetailWithImageView(
            item.title,
            mapImageUrl,
            item.location,
            item.address,
            item.phoneNumber,
            {
                // Runs once per tap. The flag is reset after every click, guarded or not, so the
                // next ordinary tap opens the branch again.
                if (!isLongPressing.value) {
                    item.onEntireViewClick?.invoke()
                }
                isLongPressing.value = false
            },
            pinDrawable)
    }
}

@Composable
private fun DetailListItemView(item: RentalDetailsListItem, controller: NavHostController,
                               model: RentalViewModel, copyShareData: CopyShareData?) {
    // This is the same long-press guard as the branch section, but it protects navigation to the
    // rental details screen.
    val isLongPressing = remember { mutableStateOf(false) }
    val data = copyShareData?.copy(longPressedState = isLongPressing)
    Box(Modifier.withCopyShareMenu(data), contentAlignment = Alignment.TopStart) {
        SectionDetailView(title = item.title, item.equipmentId, item.quantityPickup,
            item.quantity){
            if (!isLongPressing.value) {
                // Rental details are read from the view model only when the tap is a real click.
                val rentalDetailsInfo = model.rentalDetailsInfo()
                NavigationUtils.navigateSafely(controller, "rental_details", NavData.RentalDetails(rentalDetailsInfo))
            }
            isLongPressing.value = false
        }
    }
}

@Composable
private fun ContractListItemView(item: ContractListItem, controller: NavHostController,
                                 model: RentalViewModel, copyShareData: CopyShareData?) {
    // Only the purchase-order value falls back to the unknown string. The label in first is kept
    // as given.
    val default = stringResource(id = R.string.unknown)
    val purchaseOrder = Pair(item.purchaseOrder.first,
        item.purchaseOrder.second.ifEmpty { default } )
    // The contract lookup runs in the view model's scope: the lookup shows the screen's loading
    // state, which takes this composable out of composition and would cancel a scope tied to it.
    val coroutineScope = model.viewModelScope
    val isLongPressing = remember { mutableStateOf(false) }
    val data = copyShareData?.copy(longPressedState = isLongPressing)
    Box(Modifier.withCopyShareMenu(data), contentAlignment = Alignment.TopStart) {
        // item.duration fills the second row, nothing fills the hidden slot, and the purchase
        // order shows as the third row.
        SectionDetailView(title = item.title, item.contractId, item.duration, null,
            purchaseOrder
        ) {
            // The long-press check and the reset both run inside the coroutine. The flag is
            // therefore read after launch and cleared only after contractDetails returns.
            coroutineScope.launch {
                if (!isLongPressing.value) {
                    val details = model.contractDetails()
                    // A null contract lookup leaves the user on this screen with no navigation and
                    // no message.
                    if (details != null) {
                        NavigationUtils.navigateSafely(controller,
                            "contract", NavData.Contract(details)
                        )
                    }
                }
                // Because this sits after the suspending lookup, the flag stays set until the
                // lookup finishes.
                isLongPressing.value = false
            }
        }
    }
}

@Composable
fun SectionDetailWithImageView(
    title: String?, mapImageUrl: String, locationName: String, address: String,
    phoneNumber: String?, onEntireViewClick: (() -> Unit)?, pinDrawable: Painter
) {

    // The whole block is one click target. The phone number's own clickable is nested inside and
    // handles taps on the number.
    Box(modifier = Modifier.clickable {
        onEntireViewClick?.invoke()
    }, contentAlignment = Alignment.TopStart) {
        Column(
            Modifier
                .padding(start = spacing.default)
                .padding(bottom = spacing.large + spacing.micro)
                .fillMaxWidth()
        ) {
            title ?.let { PrometoTitle(it) }
            Row(modifier = Modifier.padding(top = spacing.default)) {
                // The pin image is centred over the 80dp circular map thumbnail, so it marks the
                // middle of the static map.
                Box(contentAlignment = Alignment.Center) {
                    UrAsyncImage(
                        mapImageUrl,
                        address,
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(80.dp),
                        contentScale = ContentScale.Crop
                    )
                    Image(painter = pinDrawable, contentDescription = address, modifier = Modifier
                        .width(21.dp)
                        .height(30.dp))
                }
                Column(Modifier.padding(start = spacing.default)) {
                    UrText(locationName, style = themeTypo.labelMedium, color = themeColor.outline)
                    UrText(address, style = bolded(themeTypo.bodyLarge))
                    // The phone row appears only for a non-null number. The context is read here
                    // because the click lambda cannot call composable locals.
                    phoneNumber ?. let { number ->
                        val context = LocalContext.current
                        UrText(text = number, color = themeColor.primary, style = medium(themeTypo.bodyMedium),
                            modifier = Modifier.clickable {
                                // The number is passed to makeCall exactly as displayed, including
                                // any formatting characters.
                                context.makeCall(number)
                            })
                    }
                }
            }
        }
    }
}

/**
 * Rows are drawn in a fixed order: first, second, hidden, then third. Any null slot is skipped,
 * and the whole card runs onClick on tap.
 */
@Composable
private fun SectionDetailView(title: String, firstElement: Pair<String, String>,
                              secondElement: Pair<String, String>? = null,
                              secondElementHidden: Pair<String, String>? = null,
                              thirdElement: Pair<String, String>? = null,
                              onClick: () -> Unit) {
    Box(Modifier.clickable { onClick() }, contentAlignment = Alignment.TopStart) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default)) {
            PrometoTitle(title)
            // This adds a small gap under the title before the first row.
            SpacerSmall()
            DetailElementRow(firstElement)
            secondElement ?.let { DetailElementRow(it) }
            secondElementHidden ?.let { DetailElementRow(it) }
            thirdElement ?.let { DetailElementRow(it) }
        }
    }
}

@Composable
private fun DetailElementRow(elementData: Pair<String, String>) {
    // The text appears only when the label is non-empty. For example, Pair("", "x") draws nothing,
    // but the spacer below still adds a small gap.
    if (elementData.first.isNotEmpty()) {
       UrText(elementData.toStringWithSecondBold(Separator.COLON), style = themeTypo.bodyMedium)
    }
    SpacerSmall()
}

@Composable
private fun SpacerSmall() = Spacer(modifier = Modifier.height(spacing.small))

@Composable
private fun AccountingCodesButtonListItemView(item: AccountingCodesListItem, controller: NavHostController) {
    // The title is upper-cased, and zero content padding lets the button text line up with the
    // screen's default horizontal spacing.
    UrTextButton(modifier = Modifier.padding(horizontal = spacing.default), text = item.title.uppercase(),
        onClick = { NavigationUtils.navigateSafely(controller, NavigationRoutes.accountingCodes(item.transId)) },
        contentPadding = PaddingValues(0.dp)
    )
}

@Preview
@Composable
private fun RentalMapListItemPreview() {
    // This builds a map item from positional sample values so the map layout can be previewed.
    val listItem = RentalMapListItem(34.236, -83.753,
        34.236, -83.753, true, true,
        "https://cdn.example/equipment.jpg",
        "https://maps.googleapis.com/maps/api/staticmap?center=0.0,0.0&zoom=16&size=600x400&maptype=hybrid&key=YOUR_API_KEY",
        "https://maps.googleapis.com/maps/api/staticmap?center=34.236230899999995,-83.753492&zoom=16&size=600x400&maptype=hybrid&key=YOUR_API_KEY",
    "GPS Status", "Map Marker Title")
    MapListItemView(listItem)
}

@Preview
@Composable
private fun RentalLeniencyListItemPreview() {
    // Passing null for copyShareData previews the leniency block without a copy/share menu.
    LeniencyListItemView(RentalLeniencyListItem("start date", "end date"), null)
}

@Preview
@Composable
private fun RentalNoMapPreview() {
    // This previews the placeholder shown when neither location is available.
    MapNoDataView()
}

@Preview
@Composable
private fun DetailElementViewBranchItemPreview() {
    // The empty click lambda makes the preview inert. The company pin matches what the branch
    // section uses.
    SectionDetailWithImageView("Rental Branch",
        "https://maps.googleapis.com/maps/api/staticmap?center=30.458160,-84.381679&zoom=16&size=600x400&key=YOUR_API_KEY",
        "General Equipment & Tools", "100 SAMPLE ST\nSAMPLE CITY, FL", "(555) 010-0100",
        {  },  painterResource(id = R.drawable.ic_ur_pin))
}
