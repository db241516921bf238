/*
 * Shows a searchable developer list of the branches in BranchViewData and hands the tapped branch
 * to data.onBranchClicked. Each edit of the query restarts a filter that rebuilds one remembered
 * snapshot list from branches, matching case-insensitively on name, address parts, time zone id
 * and branch id. The LazyColumn draws that list as clickable cards built from small label and
 * value rows. A shared MutableStateFlow links the search field to a debounced collector that
 * clears focus when the flow settles on false.
 */
package com.elterel.unitedrentals.settings.views

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.elterel.unitedrentals.customviews.compose.SearchQueryFieldView
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.settings.viewdata.BranchViewData
import com.elterel.unitedrentals.urshared.branches.entity.Branch
import com.elterel.unitedrentals.urshared.branches.entity.BranchId
import com.elterel.unitedrentals.urshared.branches.entity.OpeningHours
import com.elterel.unitedrentals.urshared.transactions.entity.Address
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.Currency
import com.elterel.unitedrentals.urshared.transactions.entity.Location
import com.elterel.unitedrentals.util.ui.theme.getSpacing
import com.elterel.unitedrentals.util.ui.theme.getThemeColor
import com.elterel.unitedrentals.util.ui.theme.getThemeTypo
import com.elterel.unitedrentals.util.ui.theme.medium
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.datetime.TimeZone

/**
 * The visible list comes from two places: the query effect rebuilds currentTexts, and a check
 * during composition refills it with every branch whenever it ends up empty.
 */
@Composable
fun DeveloperOptionBranchView(data: BranchViewData) {
    val branches: List<Branch> = data.branches

    // remember has no key, so the list is seeded only with the first data.branches. A later
    // branches list reaches it only when the query changes or the list is empty.
    val currentTexts: SnapshotStateList<Branch> = remember { mutableStateListOf<Branch>().apply { addAll(branches) } }

    // The search field reads this state and writes it through onChange. Each keystroke updates the
    // query key used below.
    val searchQuery = remember { mutableStateOf("") }

    val focusRequester = remember { FocusRequester() }
    // Passed to the search field as shouldKeepFocus and read by the collector below.
    val keepFocus: MutableStateFlow<Boolean> = remember { MutableStateFlow(false) }
    val focusManager: FocusManager = LocalFocusManager.current

    // The key is the remembered flow, so this collector starts once and runs while the view stays
    // composed. debounce(100) lets a value through only after it holds for 100 ms. For example,
    // false then true within 50 ms clears nothing, and false alone for 100 ms clears focus.
    LaunchedEffect(keepFocus) {
        keepFocus.debounce(100).collectLatest { shouldKeepFocus ->
            if (!shouldKeepFocus) {
                focusManager.clearFocus()
            }
        }
    }

    // Reading the value here makes the composable recompose on every change, which is what
    // restarts the keyed effect below.
    val query = searchQuery.value

    // A new query cancels the earlier run and starts a fresh one. The body never suspends, so each
    // run finishes in one pass.
    LaunchedEffect(query) {
        if (searchQuery.value.isNotEmpty()) {
            // The list is cleared before it is refilled, so it never holds stale and new matches
            // together.
            currentTexts.clear()

            currentTexts.addAll(
                branches.filter { branch ->
                    val lowercaseQuery = searchQuery.value.lowercase()
                    // A null address gives empty strings here, and those never match because the
                    // query is non-empty in this branch. For example, "york" matches a city of
                    // "New York", and "123" matches a branch id of "123".
                    val fields = listOf(
                        branch.name,
                        branch.address?.address1 ?: "",
                        branch.address?.address2 ?: "",
                        branch.address?.city ?: "",
                        branch.address?.state ?: "",
                        branch.address?.zip ?: "",
                        branch.address?.country ?: "",
                        branch.timeZone.id,
                        branch.id.value
                    )

                    // A branch is kept if any field contains the query as a substring. Both sides
                    // are lowercased, so "NY" and "ny" match the same branches.
                    fields.any { it.lowercase().contains(lowercaseQuery) }
                }
            )
        } else {
            // An empty query restores every branch in its original order.
            currentTexts.clear()
            currentTexts.addAll(branches)
        }
    }

    // When no branch matches, the filter leaves the list empty and this refill shows every branch
    // again. For example, "zzz" displays the full list rather than an empty screen.
    if (currentTexts.isEmpty()) {
        currentTexts.addAll(branches)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(getThemeColor().surfaceVariant)
    ) {
        Column {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = getSpacing().default
                    )
            ) {
                // The field works on the shared searchQuery state and focus flow. Only onChange
                // feeds the filter.
                SearchQueryFieldView(
                    onDone = { },
                    onChange = { searchQuery.value = it },
                    searchQuery = searchQuery,
                    searchHintText = "Search phrase",
                    focusRequester = focusRequester,
                    shouldKeepFocus = keepFocus,
                    searchBarBackgroundColor = getThemeColor().surface,
                    padding = PaddingValues(horizontal = getSpacing().default),
                )
            }

            LazyColumn {
                // Items have no keys, so rows are matched to branches by their position in
                // currentTexts.
                items(currentTexts) { branch ->
                    BranchItemView(branch, data.onBranchClicked)
                }
            }
        }
    }
}

/**
 * Draws one branch as a tappable card. The address and location lines appear only when present,
 * while the time zone and id lines always appear.
 */
@Composable
private fun BranchItemView(branch: Branch, onBranchClicked: (Branch) -> Unit) {
    // The id "Z" is shown as "UTC", and any other id is shown as is. For example, America/New_York
    // stays unchanged.
    val timeZone = if (branch.timeZone.id == "Z") "UTC" else branch.timeZone.id

    // clickable comes before padding in the chain, so the 8 dp and 4 dp margin around the card
    // also responds to taps.
    Card(
        modifier = Modifier
            .clickable(onClick = { onBranchClicked(branch) })
            .fillMaxWidth()
            .padding(
                horizontal = 8.dp,
                vertical = 4.dp
            ),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp)
    ) {
        Row(modifier = Modifier.background(getThemeColor().surface)) {
            // weight(1f) gives the column the row's remaining width.
            Column(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(16.dp)) {

                BranchNameLine(branch.name)
                AddressLine(branch.address)
                LocationLine(branch.location)
                TimeZoneLine(timeZone)
                BranchIdLine(branch.id.value)
            }
        }
    }
}

/**
 * Shows the pin icon and the name. The trailing weighted spacer takes up whatever width is left.
 */
@Composable
private fun BranchNameLine(branchName: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    )
    {
        Icon(
            imageVector = Icons.Default.LocationOn,
            contentDescription = "Location",
            modifier = Modifier.size(18.dp),
            tint = getThemeColor().primary
        )

        Spacer(modifier = Modifier.width(8.dp))
        UrText(
            text = branchName,
            color = getThemeColor().onSurface,
            style = getThemeTypo().titleLarge.medium()
        )

        Spacer(modifier = Modifier.weight(1f))
    }
}

@Composable
private fun AddressLine(address: Address?) {
    // A null address emits nothing, not even its 4 dp spacer.
    if (address != null) {
        Row(verticalAlignment = Alignment.Top) {
            UrText(
                text = "Address:",
                style = getThemeTypo().bodyMedium.medium()
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The six address parts are joined with ", " in a fixed order, with no skipping.
            UrText(
                text = "${address.address1}, ${address.address2}, ${address.city}, ${address.state}, ${address.zip}, ${address.country}",
                style = getThemeTypo().bodyMedium
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
    }
}

@Composable
private fun LocationLine(location: Location?) {
    // A null location emits nothing, not even its spacer.
    if (location != null) {
        Row {
            UrText(
                text = "Location:",
                style = getThemeTypo().bodyMedium.medium()
            )
            Spacer(modifier = Modifier.width(4.dp))
            // The coordinates use Double's default text. For example, -74.0060 displays as
            // -74.006.
            UrText(
                text = "${location.latitude}, ${location.longitude}",
                style = getThemeTypo().bodyMedium
            )
        }
        Spacer(modifier = Modifier.height(4.dp))
    }
}

/**
 * Unlike the address and location lines, this line adds no spacer below itself.
 */
@Composable
private fun TimeZoneLine(timeZoneId: String) {
    Row {
        UrText(
            text = "Time Zone:",
            style = getThemeTypo().bodyMedium.medium()
        )
        Spacer(modifier = Modifier.width(4.dp))
        UrText(
            text = timeZoneId,
            style = getThemeTypo().bodyMedium
        )
    }
}

@Composable
private fun BranchIdLine(id: String) {
    Row {
        UrText(
            text = "ID:",
            style = getThemeTypo().bodyMedium.medium()
        )
        Spacer(modifier = Modifier.width(4.dp))
        UrText(
            text = id,
            style = getThemeTypo().bodyMedium
        )
    }
}

/**
 * A sample New York branch is used to preview the card. Its opening hours, phone number and
 * manager fields are not drawn by the card.
 */
@Preview
@Composable
private fun BranchItemViewPreview() {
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
        location = Location(
            latitude = 40.7128,
            longitude = -74.0060
        ),
        businessType = "Rental",
        businessTypeCode = "RENT",
        phoneNumber = "+1 (212) 555-1234",
        timeOffset = "-05:00",
        timeZone = TimeZone.of("America/New_York"),
        deliveryStatusAvailable = true,
        currency = Currency.USD,
        country = Country.UnitedStates,
        countryCode = "US",
        openingHours = OpeningHours("", "", ""),
        managerName = "John Doe",
        managerEmail = "contact@branch.example",
        isForBranchLocator = true
    )

    // The empty trailing lambda is the click handler, so tapping the previewed card does nothing.
    BranchItemView(branch = branch) {
    }
}

@Preview(showBackground = true)
@Composable
private fun NavigateButtonPreview() {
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
        location = Location(
            latitude = 40.7128,
            longitude = -74.0060
        ),
        businessType = "Rental",
        businessTypeCode = "RENT",
        phoneNumber = "+1 (212) 555-1234",
        timeOffset = "-05:00",
        timeZone = TimeZone.of("America/New_York"),
        deliveryStatusAvailable = true,
        currency = Currency.USD,
        country = Country.UnitedStates,
        countryCode = "US",
        openingHours = OpeningHours("", "9:00 AM - 1:00 PM", "Closed"),
        managerName = "John Doe",
        managerEmail = "contact@branch.example",
        isForBranchLocator = true
    )
}
