/*
 * Renders a scrollable developer screen that lays out one branch from BranchDetailsViewData as a
 * column of titled cards. DeveloperOptionsBranchDetailsView reads the branch and the optional
 * address details and builds each card with InfoCard. It fills the cards with InfoRow or
 * AddressDetailItem rows and adds NavigateButton entries whose callbacks pass string coordinates
 * and a text label to navigateToDirection on the hosting MainActivity. The location, address,
 * address details and opening hours cards appear only when those values are non-null. The preview
 * builds a sample branch with no address details.
 */
package com.elterel.unitedrentals.settings.views

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Directions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.main.MainActivity
import com.elterel.unitedrentals.settings.viewdata.BranchDetailsViewData
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.util.extensions.navigateToDirection
import com.elterel.unitedrentals.util.ui.theme.medium
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo
import kotlinx.datetime.TimeZone

/**
 * Cards are emitted top to bottom in a fixed order, spaced by spacing.default, inside a column
 * that fills the screen and scrolls vertically, so a long address details card can be reached.
 */
@Composable
fun DeveloperOptionsBranchDetailsView(data: BranchDetailsViewData) {
    val branch = data.branch
    val branchAddressDetails = data.branchAddressDetails
    // The cast requires the composition to be hosted by a MainActivity; any other activity, or no
    // activity at all, makes it throw before anything is drawn.
    val activity = LocalActivity.current as MainActivity
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(themeColor.surfaceVariant)
            .verticalScroll(rememberScrollState())
            .padding(spacing.default),
        verticalArrangement = Arrangement.spacedBy(spacing.default)
    ) {
        // Basic Information
        InfoCard(title = branch.name) {
            UrText(
                text = "ID: ${branch.id.value}",
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodyMedium,
            )
        }

        // Contact Information
        InfoCard(title = "Contact Information") {
            InfoRow("Phone", branch.phoneNumber)
            branch.managerName?.let { InfoRow("Manager", it) }
            branch.managerEmail?.let { InfoRow("Email", it) }
        }

        // Location Information
        if (branch.location != null) {
            // The location is read again with safe calls inside the null check, and both values
            // are turned into strings because navigateToDirection takes text coordinates; for
            // example 40.7128 becomes "40.7128".
            val latitude = (branch.location?.latitude ?: 0.0).toString()
            val longitude = (branch.location?.longitude ?: 0.0).toString()
            InfoCard("Location") {
                InfoRow("Latitude", latitude)
                InfoRow("Longitude", longitude)
                Spacer(Modifier.height(8.dp))
                // Keyed on the activity, both coordinate strings and the branch, so NavigateButton
                // keeps the same onClick lambda across recompositions until one of those changes.
                // The label is the address's twoLineComposite, or an empty string when the branch
                // has no address.
                val navigate = remember(activity, latitude, longitude, branch) {
                    {
                        activity.navigateToDirection(
                            latitude,
                            longitude,
                            branch.address?.twoLineComposite ?: ""
                        )
                    }
                }
                NavigateButton("Navigate to coordinates", navigate)
            }

        }

        // Address Information
        branch.address?.let { address ->
            val fullAddress =
                "${address.address1}, ${address.address2 ?: ""}, ${address.city}, ${address.state}, ${address.zip}, ${address.country}"
            // When the branch has no location, the address card still navigates, using "0.0" for
            // both coordinates together with the address text.
            val latitude = branch.location?.latitude?.toString() ?: "0.0"
            val longitude = branch.location?.longitude?.toString() ?: "0.0"
            InfoCard(title = "Address") {
                // address2 goes on its own line only when it is non-null and not blank; otherwise
                // address1 is shown alone.
                InfoRow(
                    "Address",
                    if (address.address2?.isNotBlank() == true)
                        "${address.address1}\n${address.address2}"
                    else address.address1
                )
                InfoRow("City", address.city)
                InfoRow("State", address.state)
                InfoRow("ZIP", address.zip)
                InfoRow("Country", address.country)
                // fullAddress always keeps a slot for address2, so a null address2 gives text such
                // as "123 Main St, , New York, NY, 10001, USA".
                val navigate = remember(activity, latitude, longitude, fullAddress) {
                    {
                        activity.navigateToDirection(
                            latitude,
                            longitude,
                            fullAddress
                        )
                    }
                }
                NavigateButton("Navigate to address", navigate)
            }
        }
        // This card is shown only when address details were supplied. AddressDetailItem skips null
        // values, so only populated fields take up rows.
        if (branchAddressDetails != null) {
            InfoCard(title = "Address Details") {
                Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    AddressDetailItem("adminArea", branchAddressDetails.adminArea)
                    AddressDetailItem("subAdminArea", branchAddressDetails.subAdminArea)
                    AddressDetailItem("postalCode", branchAddressDetails.postalCode)
                    AddressDetailItem("countryCode", branchAddressDetails.countryCode)
                    AddressDetailItem("countryName", branchAddressDetails.countryName)
                    AddressDetailItem("featureName", branchAddressDetails.featureName)
                    // The locale is converted with toString so a null locale stays null and its
                    // row is hidden.
                    AddressDetailItem("locale", branchAddressDetails.locale?.toString())
                    AddressDetailItem("locality", branchAddressDetails.locality)
                    AddressDetailItem("subLocality", branchAddressDetails.subLocality)
                    AddressDetailItem("phone", branchAddressDetails.phone)
                    AddressDetailItem("premises", branchAddressDetails.premises)
                    AddressDetailItem("thoroughfare", branchAddressDetails.thoroughfare)
                    AddressDetailItem("subThoroughfare", branchAddressDetails.subThoroughfare)
                    AddressDetailItem("url", branchAddressDetails.url)
                    // Unlike the items above, the coordinates row is built from an interpolated
                    // string that is never null, so it always appears in this card.
                    AddressDetailItem(
                        "coordinates",
                        "(${branchAddressDetails.latitude}, ${branchAddressDetails.longitude})"
                    )
                    Spacer(Modifier.height(8.dp))
                    // Keyed on the whole details object. This button labels the destination with
                    // the country code, or with an empty string when that is null.
                    val navigate = remember(activity, branchAddressDetails) {
                        {
                            activity.navigateToDirection(
                                branchAddressDetails.latitude.toString(),
                                branchAddressDetails.longitude.toString(),
                                branchAddressDetails.countryCode ?: ""
                            )
                        }
                    }
                    NavigateButton("Navigate to coordinates", navigate)
                }
            }
        }

        // Business Information
        InfoCard(title = "Business Information") {
            // InfoRow accepts null values and shows them as empty text, so every business row is
            // always present even when a field is missing.
            InfoRow("Business Type", branch.businessType)
            InfoRow("Business Type Code", branch.businessTypeCode)
            InfoRow("Currency", branch.currency.toString())
            InfoRow("Country Code", branch.countryCode)
            // The time zone is shown by its identifier, for example "America/New_York" in the
            // preview.
            InfoRow("Time Zone", branch.timeZone.id)
            InfoRow("Time Offset", branch.timeOffset)
        }
        // Opening Hours
        if (branch.openingHours != null) {
            // The opening hours are read again with safe calls inside the null check; a day with
            // no value shows an empty entry.
            InfoCard(title = "Opening Hours") {
                InfoRow("Weekday", branch.openingHours?.weekday)
                InfoRow("Saturday", branch.openingHours?.saturday)
                InfoRow("Sunday", branch.openingHours?.sunday)
            }
        }

        // Additional Information
        InfoCard(title = "Additional Information") {
            // The flags are shown as the literal strings "true" or "false".
            InfoRow("Delivery Status Available", branch.deliveryStatusAvailable.toString())
            InfoRow("Branch Locator", branch.isForBranchLocator.toString())
        }
    }
}

/**
 * Wraps a title and its content in a full-width card. The content column takes all width left over
 * by weight(1f), leaving room for optional trailing content on the right. The card becomes
 * clickable only when onClick is given; every call in this screen passes just a title and content.
 */
@Composable
private fun InfoCard(
    title: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    trailingContent: @Composable (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        colors = CardDefaults.cardColors(
            containerColor = themeColor.surface
        ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .background(themeColor.surface)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(spacing.default),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                UrText(
                    text = title,
                    color = themeColor.onSurface,
                    style = themeTypo.titleLarge.medium(),
                    modifier = Modifier
                        .padding(bottom = 8.dp)
                )
                // The content slot is placed under the title inside the same column, so its rows
                // share the card's padding and the 4.dp spacing.
                content()
            }
            trailingContent?.invoke()
        }

    }
}

/**
 * Shows a label and a value side by side. The label has a fixed 120.dp width so values line up
 * across rows. An empty label drops both the label and the start padding, so the value starts
 * flush left.
 */
@Composable
private fun InfoRow(label: String, value: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
        verticalAlignment = Alignment.Top
    ) {
        if (label.isNotEmpty())
            UrText(
                text = "$label:",
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodyMedium.medium(),
                modifier = Modifier
                    .width(120.dp)
            )
        UrText(
            text = value.orEmpty(),
            color = themeColor.onSurface,
            style = themeTypo.bodyMedium,
            modifier = Modifier
                .padding(start = if (label.isEmpty()) 0.dp else spacing.small)
        )
    }
}

/**
 * Renders nothing at all when the value is null. The label has no colon and both texts use
 * onSurfaceVariant, which sets these rows apart from InfoRow.
 */
@Composable
private fun AddressDetailItem(label: String, value: String?, modifier: Modifier = Modifier) {
    value?.let { value ->
        Row(
            modifier = modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            UrText(
                text = label,
                modifier = Modifier.width(120.dp),
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodyMedium
            )
            UrText(
                text = value,
                color = themeColor.onSurfaceVariant,
                style = themeTypo.bodyMedium
            )
        }
    }
}


/**
 * Draws a centered icon and text as one tappable row. The padding comes after clickable, so the
 * touch area includes the 8.dp padding around the content. The icon repeats the text as its
 * content description.
 */
@Composable
private fun NavigateButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(8.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = Icons.Default.Directions,
            contentDescription = text,
            modifier = Modifier.size(20.dp),
            tint = themeColor.primary
        )
        Spacer(Modifier.width(8.dp))
        UrText(
            text = text,
            color = themeColor.primary,
            style = themeTypo.bodyMedium.medium()
        )
    }
}

/**
 * Builds a fully populated sample branch for the screen: it has a location, an address with a
 * second line, opening hours and manager contacts.
 */
@Composable
fun DeveloperOptionsBranchDetailsPreview() {
    val branch = Branch(
        id = BranchId("123"),
        name = "Sample Branch",
        address = Address(
            address1 = "123 Main St",
            address2 = "Suite 100",
            city = "New York",
            state = "NY",
            zip = "10001",
            country = "USA"
        ),
        location = Location(latitude = 40.7128, longitude = -74.0060),
        businessType = "Rental",
        businessTypeCode = "RENT",
        phoneNumber = "+1 (212) 555-1234",
        timeOffset = "-05:00",
        timeZone = TimeZone.of("America/New_York"),
        deliveryStatusAvailable = true,
        currency = Currency.USD,
        country = Country.UnitedStates,
        countryCode = "US",
        openingHours = OpeningHours(
            weekday = "8:00 AM - 6:00 PM",
            saturday = "9:00 AM - 5:00 PM",
            sunday = "Closed"
        ),
        managerName = "John Doe",
        managerEmail = "john.doe@mail.example",
        isForBranchLocator = true
    )
    // Passing null for the address details leaves the Address Details card out of the rendered
    // screen.
    DeveloperOptionsBranchDetailsView(BranchDetailsViewData(branch, null))
}
