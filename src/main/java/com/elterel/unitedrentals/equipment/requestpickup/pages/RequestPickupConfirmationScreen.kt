/*
 * Shows the confirmation screen for a submitted equipment pickup request as one vertically
 * scrolling column of sections: confirmation id, the equipment being picked up, date and time,
 * pickup address, on-site contact and optional additional details. RequestPickupConfirmationScreen
 * reads the confirmation data and contact name from the view model and hands them to
 * RequestPickupConfirmationScreenContent. The content composable derives a few display flags from
 * that data, such as whether exactly one item was submitted and whether the time row is shown.
 * Each private section composable then decides which rows and dividers to draw from empty-string
 * checks on its inputs.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.PrometoTitle
import com.elterel.unitedrentals.customviews.compose.UrAsyncImage
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestAddress
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.PickupRequestConfirmationViewData
import com.elterel.unitedrentals.equipment.requestpickup.viewdata.ScheduledPickupItem
import com.elterel.unitedrentals.equipment.requestpickup.viewmodels.RequestPickupConfirmationViewModel
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Renders nothing at all when the view model has no confirmation data; otherwise it forwards the
 * data, the contact name and the click callback unchanged to the content composable.
 */
@Composable
fun RequestPickupConfirmationScreen(
    viewModel: RequestPickupConfirmationViewModel,
    paddingValues: PaddingValues = PaddingValues(),
    onSelectedItemsClicked: () -> Unit = {}
) {
    // remember without keys reads confirmationData once, on first composition, and reuses that
    // same value on every recomposition of this call site.
    val confirmationData = remember { viewModel.confirmationData }

    // A null value skips the whole content call, so the screen area stays empty with no
    // placeholder or error view.
    if (confirmationData != null) {
        // contactName is read from the view model on each recomposition, unlike the remembered
        // confirmation data.
        RequestPickupConfirmationScreenContent(
            data = confirmationData,
            onSiteContactName = viewModel.contactName,
            paddingValues = paddingValues,
            onSelectedItemsClicked = onSelectedItemsClicked
        )
    }
}

@Composable
fun RequestPickupConfirmationScreenContent(
    data: PickupRequestConfirmationViewData,
    onSiteContactName: String,
    paddingValues: PaddingValues = PaddingValues(),
    onSelectedItemsClicked: () -> Unit = {}
) {
    // Get scheduled pickup items from rentals
    val scheduledItems = data.rentals.filterIsInstance<ScheduledPickupItem>()
    // True only for exactly one scheduled item; both zero and two or more items take the
    // multi-item path in HeaderSection and PickupInfoSection.
    val isSingleItemSubmit = scheduledItems.size == 1
    // For a non-today pickup the time zone abbreviation is appended, e.g. "10:00 AM" and "PST"
    // give "10:00 AM PST". When the pickup is today the time row is hidden (isTimeVisible is
    // false), so the bare time is passed but not shown here.
    val formattedTime = if (data.isPickupToday)
        data.pickupTime
    else
        "${data.pickupTime} ${data.pickupTimeAbbreviation}"

    // Padding from the caller is applied outside the scroll, so the scroll area sits inside the
    // scaffold insets. The bottom padding comes after verticalScroll, so it belongs to the
    // scrolled content and appears only at the end of the list.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = spacing.large),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Confirmation Number
        ConfirmationIdSection(
            confirmationId = data.confirmationNumber
        )

        // Small gap between the confirmation id card and the items title.
        Spacer(modifier = Modifier.height(spacing.small))

        // Items Section
        PrometoTitle(
            stringResource(R.string.equipment_return_confirmation_returning),
            modifier = Modifier.padding(horizontal = spacing.default)
        )

        // Medium gap separating the items title from the single item view or the multi-item
        // selector.
        Spacer(modifier = Modifier.height(spacing.medium))

        // Only the first scheduled item is passed as the single item; with several items only
        // their count reaches the header.
        HeaderSection(
            isSingleItem = isSingleItemSubmit,
            singleItem = scheduledItems.firstOrNull(),
            multiItemsCount = scheduledItems.size,
            onMultiItemsClicked = onSelectedItemsClicked,
        )

        // The next section also reads only the first scheduled item: a missing item gives
        // isBulkItem false and an empty quantity string, and the empty string is what hides the
        // quantity row.
        Spacer(modifier = Modifier.height(spacing.default))

        // Pickup Info Section
        PickupInfoSection(
            pickupDate = data.pickupDate,
            pickupTime = formattedTime,
            isBulkItem = scheduledItems.firstOrNull()?.isBulkItem == true,
            quantityToPickup = scheduledItems.firstOrNull()?.quantity?.toString() ?: "",
            isTimeVisible = !data.isPickupToday,
            isSingleItemSubmit = isSingleItemSubmit,
        )

        // Address fields go in as separate strings so the location section can omit the jobsite
        // name and second address line when they are empty.
        Spacer(modifier = Modifier.height(spacing.default))

        // Pickup Location Section
        PickupLocationSection(
            locationName = data.address.jobsiteName,
            locationAddress = data.address.address1,
            locationAddress2 = data.address.address2,
            locationCity = data.address.city,
            locationState = data.address.state,
            locationZip = data.address.zip,
        )

        // The contact name comes from the view model parameter, while email and formatted phone
        // come from the nested contact person inside the confirmation data.
        Spacer(modifier = Modifier.height(spacing.default))

        // Contact Information Section
        ContactInformationSection(
            contactName = onSiteContactName,
            contactEmail = data.contactPerson.contactPerson.email,
            contactPhone = data.contactPerson.contactPerson.phoneFormatted()
        )

        // hasAdditionalInfo checks the same four fields that AdditionalInformationSection tests. A
        // request with none of them skips both the spacer and the section, so its title never
        // appears over an empty body.
        if (data.hasAdditionalInfo()) {
            // Spacer sits inside the condition so no extra gap is left when the section is absent.
            Spacer(modifier = Modifier.height(spacing.default))

            // Additional Information Section
            AdditionalInformationSection(
                equipmentLocation = data.equipmentLocation,
                equipmentKeyLocation = data.equipmentKeyLocation,
                accessTimes = data.accessTimes,
                instructions = data.instructions,
            )
        }

        // Footnote
        UrText(
            text = stringResource(R.string.pickup_request_summary_screen_footnote),
            modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.small),
            color = themeColor.outline,
            style = themeTypo.labelMedium,
        )
    }
}


/**
 * Shows one equipment item as a thumbnail beside its id, name and, for bulk items, quantity lines.
 */
@Composable
private fun PickupEquipmentItemView(item: ScheduledPickupItem) {
    Row(
        modifier = Modifier.padding(
            start = spacing.medium,
            bottom = spacing.medium
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The 58dp box includes its micro top and bottom padding, so the image that fills it is
        // slightly shorter than 58dp.
        Box(
            modifier = Modifier
                .size(58.dp)
                .padding(top = spacing.micro, bottom = spacing.micro),
        ) {
            // An empty content description is passed for the thumbnail, since the id and name
            // beside it carry the item's text.
            UrAsyncImage(
                model = item.image,
                contentDescription = "",
                modifier = Modifier.fillMaxSize()
            )
        }
        Column(
            modifier = Modifier
                .padding(start = spacing.small),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Equipment id is placed into a formatted string resource rather than shown raw.
            UrText(
                text = stringResource(R.string.equipment_id_value, item.equipmentItemId),
                color = themeColor.outline,
                style = themeTypo.labelMedium.medium(),
            )
            // Name in the larger body style, below the id.
            UrText(
                text = item.name,
                color = themeColor.onSurface,
                style = themeTypo.bodyLarge.medium(),
            )
            // Quantity lines appear only for bulk items; a non-bulk item shows just id and name.
            if (item.isBulkItem) {
                // Quantity on rent uses the original on-rent quantity, not what remains after the
                // pickup.
                UrText(
                    text = "${stringResource(R.string.quantity_on_rent)}: ${item.originalQuantityOnRent}",
                    modifier = Modifier.padding(bottom = spacing.micro),
                    style = themeTypo.bodyMedium
                )
                // Total shown as on pickup adds the quantity already picked up to the original
                // pending quantity, e.g. 2 picked up plus 1 pending gives 3.
                val onPickup = item.quantityPickedUp + item.originalQuantityPendingPickup
                // A total of zero or less hides the on-pickup line entirely.
                if (onPickup > 0) {
                    UrText(
                        text = "${stringResource(R.string.quantity_on_pickup)}: $onPickup",
                        modifier = Modifier.padding(bottom = spacing.micro),
                        style = themeTypo.bodyMedium
                    )
                }
            }
        }
    }
}

/**
 * Draws the confirmation id as a rounded, tinted card with a leading icon.
 */
@Composable
private fun ConfirmationIdSection(confirmationId: String) {
    // Outer default padding insets the card from the screen edges, then clip and background shape
    // the card, and the inner small padding spaces its contents. Swapping the padding order would
    // move the tint onto the outer margin.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default)
            .clip(RoundedCornerShape(spacing.small))
            .background(themeColor.primaryContainer)
            .padding(spacing.small),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // size(24.dp) comes before the end padding, so the padding is taken out of the 24dp and
        // the icon itself draws narrower than 24dp.
        Image(
            painter = painterResource(R.drawable.ic_confirmation),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp)
                .padding(end = spacing.small)
        )
        // The id is formatted into a string resource.
        UrText(
            text = stringResource(R.string.confirmation_id, confirmationId),
            color = themeColor.primary,
            style = themeTypo.labelMedium,
        )
    }
}

/**
 * Shows either the single submitted item or a tappable selector summarising several items,
 * followed by a faint divider.
 */
@Composable
private fun HeaderSection(
    isSingleItem: Boolean,
    singleItem: ScheduledPickupItem?,
    multiItemsCount: Int,
    onMultiItemsClicked: () -> Unit,
) {
    // No horizontal padding here; the item view and selector supply their own.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Falls back to the selector whenever the single flag is false or no item was provided, so
        // a zero-item request shows the selector with a count of 0.
        if (isSingleItem && singleItem != null) {
            PickupEquipmentItemView(singleItem)
        } else {
            // The callback is wrapped in a new lambda rather than passed directly; the effect on
            // click is the same.
            MultiItemsSelector(
                itemsCount = multiItemsCount,
                onItemsClicked = { onMultiItemsClicked() }
            )
        }
        // A thin divider at 25 percent of the outline variant colour closes the header under
        // either branch.
        HorizontalDivider(
            thickness = 0.5.dp,
            color = themeColor.outlineVariant.copy(alpha = 0.25f),
        )
    }
}

/**
 * Lists quantity, date and time as label-value rows, with dividers only between rows that are
 * drawn.
 */
@Composable
private fun PickupInfoSection(
    pickupDate: String,
    pickupTime: String,
    isBulkItem: Boolean,
    quantityToPickup: String,
    isTimeVisible: Boolean,
    isSingleItemSubmit: Boolean,
) {
    // Date is the only row this section always shows.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Quantity row requires all three conditions, so a multi-item request never shows a
        // quantity even if its first item is bulk.
        if (isSingleItemSubmit && isBulkItem && quantityToPickup.isNotEmpty()) {
            ConfirmationRow(
                label = stringResource(R.string.quantity_on_pickup),
                value = quantityToPickup,
            )
            // Divider follows quantity only when quantity was drawn, keeping it between quantity
            // and date.
            HorizontalDivider(thickness = 1.dp)
        }

        // Shown even when pickupDate is an empty string.
        ConfirmationRow(
            label = stringResource(R.string.pickup_request_choose_date),
            value = pickupDate
        )

        // Divider and time row are drawn together, so no trailing divider is left when the time is
        // hidden.
        if (isTimeVisible) {
            HorizontalDivider(thickness = 1.dp)

            ConfirmationRow(
                label = stringResource(R.string.pickup_request_pickup_time),
                value = pickupTime
            )
        }
    }
}

/**
 * Draws the pickup address one field per row under a section title, separated by full-width
 * dividers.
 */
@Composable
private fun PickupLocationSection(
    locationName: String,
    locationAddress: String,
    locationAddress2: String,
    locationCity: String,
    locationState: String,
    locationZip: String,
) {
    // Jobsite name and second address line are optional; address line one, city, state and zip are
    // always drawn, even as empty rows.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title carries its own horizontal padding; the rows below pad themselves.
        PrometoTitle(
            stringResource(R.string.pickup_request_location_section_name),
            modifier = Modifier.padding(horizontal = spacing.default)
        )

        // Medium gap between the location title and the first address row.
        Spacer(modifier = Modifier.height(spacing.medium))

        // Name and its divider are skipped together, so address line one becomes the first row
        // with no divider above it.
        if (locationName.isNotEmpty()) {
            ConfirmationLocationRow(locationName)
            HorizontalDivider(thickness = 1.dp)
        }

        // Always present, so the divider after it is unconditional.
        ConfirmationLocationRow(locationAddress)

        // Separates address line one from whatever row follows it.
        HorizontalDivider(thickness = 1.dp)

        // When present, the second line gets its own trailing divider before the city.
        if (locationAddress2.isNotEmpty()) {
            ConfirmationLocationRow(locationAddress2)
            HorizontalDivider(thickness = 1.dp)
        }

        // City, state and zip follow as separate rows rather than one combined line.
        ConfirmationLocationRow(locationCity)

        // Separates city from state.
        HorizontalDivider(thickness = 1.dp)

        // State shown as passed, without formatting.
        ConfirmationLocationRow(locationState)

        // Separates state from zip.
        HorizontalDivider(thickness = 1.dp)

        // Last row has no divider after it.
        ConfirmationLocationRow(locationZip)
    }
}

/**
 * Shows the on-site contact as name, optional email and phone rows under a section title.
 */
@Composable
private fun ContactInformationSection(
    contactName: String,
    contactEmail: String,
    contactPhone: String
) {
    // Uses the same plain-row layout as the location section.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Title carries its own horizontal padding, as in the location section.
        PrometoTitle(
            stringResource(R.string.pickup_request_onsite_contact_section_name),
            modifier = Modifier.padding(horizontal = spacing.default)
        )

        // Medium gap before the first contact row.
        Spacer(modifier = Modifier.height(spacing.medium))

        // Name and phone are always drawn; only email can be omitted.
        ConfirmationLocationRow(contactName)

        // Separates name from the next row.
        HorizontalDivider(thickness = 1.dp)

        // An empty email drops both its row and its divider, leaving name and phone separated by
        // one divider.
        if (contactEmail.isNotEmpty()) {
            ConfirmationLocationRow(contactEmail)
            HorizontalDivider(thickness = 1.dp)
        }

        // Last row has no divider after it.
        ConfirmationLocationRow(contactPhone)
    }
}

/**
 * Shows up to four labelled free-text fields, each only when non-empty, with dividers only between
 * rows that are drawn.
 */
@Composable
private fun AdditionalInformationSection(
    equipmentLocation: String,
    equipmentKeyLocation: String,
    accessTimes: String,
    instructions: String
) {
    // Title uses vertical padding too, so it gets extra space above and below.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title is drawn unconditionally here; the caller's hasAdditionalInfo check keeps it
        // from appearing alone.
        PrometoTitle(
            stringResource(R.string.equipment_return_additional_pickup_details),
            modifier = Modifier.padding(horizontal = spacing.default, vertical = spacing.default)
        )

        // Track which fields are filled in
        val hasLocationOfEquipment = equipmentLocation.isNotEmpty()
        // Each flag is computed once and reused by every later divider check.
        val hasKeyLocation = equipmentKeyLocation.isNotEmpty()
        val hasAccessTimes = accessTimes.isNotEmpty()
        val hasInstructions = instructions.isNotEmpty()

        // Render rows with dividers between them
        if (hasLocationOfEquipment) {
            // First possible row, so it never gets a divider above it.
            AdditionalInfoRow(
                label = stringResource(R.string.pickup_request_location_of_equipment_field_title),
                value = equipmentLocation
            )
        }

        // A divider goes above a row only if some earlier row was drawn. For example, with only
        // key location and instructions set, key location gets no divider and instructions gets
        // one.
        if (hasKeyLocation) {
            if (hasLocationOfEquipment) {
                HorizontalDivider(thickness = 1.dp)
            }
            AdditionalInfoRow(
                label = stringResource(R.string.pickup_request_key_location_field_title),
                value = equipmentKeyLocation
            )
        }

        // Checks both earlier fields so the divider appears whether equipment location, key
        // location or both were shown.
        if (hasAccessTimes) {
            if (hasLocationOfEquipment || hasKeyLocation) {
                HorizontalDivider(thickness = 1.dp)
            }
            AdditionalInfoRow(
                label = stringResource(R.string.pickup_request_days_hours_of_access_field_title),
                value = accessTimes
            )
        }

        // Checks all three earlier fields; with instructions alone no divider is drawn.
        if (hasInstructions) {
            if (hasLocationOfEquipment || hasKeyLocation || hasAccessTimes) {
                HorizontalDivider(thickness = 1.dp)
            }
            AdditionalInfoRow(
                label = stringResource(R.string.pickup_request_additional_instructions_field_title),
                value = instructions
            )
        }
    }
}

/**
 * Label and value on one line, used for quantity, date and time.
 */
@Composable
private fun ConfirmationRow(
    label: String,
    value: String
) {
    // SpaceBetween plus the weighted label push the value to the end edge.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default, vertical = spacing.default),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take all width the value does not use, so a long label wraps
        // instead of squeezing the value.
        UrText(
            text = label,
            modifier = Modifier.weight(1f),
            style = themeTypo.bodyLarge
        )
        // Value keeps its natural width in a muted colour.
        UrText(
            text = value,
            color = themeColor.onSurfaceVariant,
            style = themeTypo.bodyLarge
        )
    }
}

/**
 * A single full-width text row with uniform padding, used by both the location and contact
 * sections.
 */
@Composable
private fun ConfirmationLocationRow(value: String) {
    UrText(
        text = value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(spacing.default),
        style = themeTypo.bodyLarge
    )
}

/**
 * Stacks a small outlined label above the value, so long free text gets the full row width.
 */
@Composable
private fun AdditionalInfoRow(
    label: String,
    value: String
) {
    // Same horizontal and vertical padding as ConfirmationRow, so rows line up across sections.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = spacing.default, vertical = spacing.default),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        UrText(
            text = label,
            color = themeColor.outline,
            style = themeTypo.labelMedium
        )
        // Nano gap between the label and its value.
        Spacer(modifier = Modifier.height(spacing.nano))
        UrText(
            text = value,
            style = themeTypo.bodyMedium
        )
    }
}

/**
 * True when at least one of the four additional fields is non-empty, which keeps this gate in step
 * with the per-row checks in AdditionalInformationSection.
 */
private fun PickupRequestConfirmationViewData.hasAdditionalInfo(): Boolean =
    equipmentLocation.isNotEmpty() ||
            equipmentKeyLocation.isNotEmpty() ||
            accessTimes.isNotEmpty() ||
            instructions.isNotEmpty()

/**
 * Previews the single-item path: one bulk item, a non-today pickup so the time row shows with its
 * abbreviation, and all four additional fields filled.
 */
@Preview(showBackground = true)
@Composable
private fun RequestPickupConfirmationScreenPreview() {
    // Theme wrapper supplies the spacing, colours and typography the composables read.
    UrAppTheme {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationData(),
            onSiteContactName = "John Doe"
        )
    }
}

/**
 * Previews the multi-item path with three items and a same-day pickup, so the time row is hidden.
 */
@Preview(showBackground = true)
@Composable
private fun RequestPickupConfirmationScreenMultipleItemsPreview() {
    // Theme wrapper as in the single-item preview.
    UrAppTheme {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationDataMultipleItems(),
            onSiteContactName = "Jane Smith"
        )
    }
}

// Mock data for previews
private fun createMockConfirmationData(): PickupRequestConfirmationViewData {
    // Every optional field is filled here, so each conditional row and divider in the location and
    // additional sections is drawn.
    return PickupRequestConfirmationViewData(
        confirmationNumber = "Confirmation #12345678",
        address = PickupRequestAddress(
            jobsiteName = "Main Construction Site",
            address1 = "123 Main Street",
            address2 = "Building A, Floor 2",
            city = "San Francisco",
            state = "California",
            zip = "94105",
            countryCode = "US"
        ),
        contactPerson = OnSiteContactPersonWrapper(
            contactPerson = OnSiteContactPersonDisplayModel(
                guid = "contact123",
                firstName = "John",
                lastName = "Doe",
                phone = "4155551234",
                email = "john.doe@example.com",
                phoneFormatted = "(415) 555-1234"
            ),
            currentUserEmail = "different@example.com",
            currentUserId = "user456"
        ),
        instructions = "Please call 30 minutes before arrival. Use side entrance.",
        pickupDate = "January 22, 2026",
        isPickupToday = false,
        rentals = listOf(
            ScheduledPickupItem("", 1, "Compact Excavator CAT 305E", "123_1", "equipment id", 1, true, 0, 1, 1)
        ),
        estimatedCost = "$450.00",
        equipmentKeyLocation = "In the office with security guard",
        equipmentLocation = "Back lot near gate 3, next to the storage container",
        pickupTimeAbbreviation = "PST",
        accessTimes = "Monday - Friday: 8:00 AM - 5:00 PM",
        pickupTime = "10:00 AM",
        contractId = "CONTRACT-2026-001",
        daysToReturn = 0
    )
}

/**
 * Leaves the second address line and all four additional fields empty, so those rows and the whole
 * additional section are skipped.
 */
private fun createMockConfirmationDataMultipleItems(): PickupRequestConfirmationViewData {
    // isPickupToday is true and three scheduled items are listed, which exercises the hidden time
    // row and the multi-item selector.
    return PickupRequestConfirmationViewData(
        confirmationNumber = "Confirmation #87654321",
        address = PickupRequestAddress(
            jobsiteName = "Downtown Project Site",
            address1 = "456 Market Street",
            address2 = "",
            city = "Los Angeles",
            state = "California",
            zip = "90012",
            countryCode = "US"
        ),
        contactPerson = OnSiteContactPersonWrapper(
            contactPerson = OnSiteContactPersonDisplayModel(
                guid = "contact789",
                firstName = "Jane",
                lastName = "Smith",
                phone = "3105559876",
                email = "jane.smith@example.com",
                phoneFormatted = "(310) 555-9876"
            ),
            currentUserEmail = "different@example.com",
            currentUserId = "user999"
        ),
        instructions = "",
        pickupDate = "January 23, 2026",
        isPickupToday = true,
        rentals = listOf(
            ScheduledPickupItem("", 1, "Compact Excavator CAT 305E", "123_12", "equipment id", 1, true, 0, 1, 1),
            ScheduledPickupItem("", 1, "Compact Excavator CAT 305E", "123_13", "equipment id", 1, true, 0, 1, 1),
            ScheduledPickupItem("", 1, "Compact Excavator CAT 305E", "123_14", "equipment id", 1, true, 0, 1, 1)
        ),
        estimatedCost = "$1,250.00",
        equipmentKeyLocation = "",
        equipmentLocation = "",
        pickupTimeAbbreviation = "PST",
        accessTimes = "",
        pickupTime = "2:30 PM",
        contractId = "CONTRACT-2026-002",
        daysToReturn = 0
    )
}
