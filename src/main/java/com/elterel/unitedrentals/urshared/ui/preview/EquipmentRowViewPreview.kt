/*
 * Builds Compose previews for equipment-list rows, the empty no-account list and the status
 * section of transaction details. Each dependency the mappers and factories need is supplied here
 * as an object that returns fixed text, dates, phone numbers, region and remote-config values, so
 * the output depends only on the sample transactions. For a row, a sample Transaction goes through
 * TransactionListItemMapper and then, with the transaction itself, into
 * EquipmentListViewDataFactory; for details it goes through TransactionDetailsViewDataFactory, and
 * the resulting view data renders itself inside UrAppTheme. The private top-level values are
 * initialized in declaration order, so a value must come after everything its constructor reads.
 */
package com.elterel.unitedrentals.urshared.ui.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.elterel.unitedrentals.urshared.app.presentation.DeviceFormFactorProvider
import com.elterel.unitedrentals.urshared.app.presentation.translation.SharedTextProvider
import com.elterel.unitedrentals.urshared.app.utils.SharedDateFormatter
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormatConfig
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.featureflags.service.RemoteConfigService
import com.elterel.unitedrentals.urshared.region.DeviceCountryProvider
import com.elterel.unitedrentals.urshared.region.RegionConfigurationManager
import com.elterel.unitedrentals.urshared.region.SystemMeasurementProvider
import com.elterel.unitedrentals.urshared.region.SystemMeasurementSystem
import com.elterel.unitedrentals.urshared.transactions.entity.Country
import com.elterel.unitedrentals.urshared.transactions.entity.CurrentDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryArrivalStatus
import com.elterel.unitedrentals.urshared.transactions.entity.DeliveryStatusState
import com.elterel.unitedrentals.urshared.transactions.entity.PartialDeliveryStatus
import com.elterel.unitedrentals.urshared.transactions.entity.PickupRequest
import com.elterel.unitedrentals.urshared.transactions.entity.PickupType
import com.elterel.unitedrentals.urshared.transactions.entity.Quantity
import com.elterel.unitedrentals.urshared.transactions.entity.ServiceRequest
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionDetailsViewDataFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListSectionViewData
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionsPreviewFactory
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.CopyShareTextBuilder
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.StatusViewDataMapper
import com.elterel.unitedrentals.urshared.transactions.viewdata.mapper.TransactionListItemMapper
import com.elterel.unitedrentals.urshared.ui.equipment.list.EquipmentListViewDataFactory
import com.elterel.unitedrentals.util.ui.theme.UrAppTheme
import kotlin.time.Instant
import kotlinx.datetime.TimeZone

/**
 * Renders the empty view that previewEquipmentEmptyView builds from a section with id "no_account"
 * and isLoading false; here the factory call runs inside the theme block, unlike the row previews.
 */
@Preview(showBackground = true)
@Composable
fun EquipmentListNoAccountPreview() {
    UrAppTheme {
        equipmentListPreviewFactory
            .previewEquipmentEmptyView(
                TransactionListSectionViewData(id = "no_account", isLoading = false)
            )
            .RenderSharedViewData()
    }
}

/**
 * Maps the en-route rental to a list item first, then passes both the item and the original
 * transaction to the factory, so the row is built from two forms of the same sample.
 */
@Preview(showBackground = true)
@Composable
fun EquipmentRowViewRentalPreview() {
    // The view data is built outside UrAppTheme, and only its rendering runs inside the theme.
    val viewData = equipmentListPreviewFactory.previewEquipmentRowView(
        previewTransactionListItemMapper.mapEquipmentListItem(rentalEnRouteSample),
        rentalEnRouteSample
    )

    UrAppTheme {
        viewData.RenderSharedViewData()
    }
}

/**
 * Same two-step path as the rental row, fed with the branch-pickup reservation that has 2 of its 3
 * units pending.
 */
@Preview(showBackground = true)
@Composable
fun EquipmentRowViewReservationPreview() {
    val viewData = equipmentListPreviewFactory.previewEquipmentRowView(
        previewTransactionListItemMapper.mapEquipmentListItem(reservationSample),
        reservationSample
    )

    UrAppTheme {
        viewData.RenderSharedViewData()
    }
}

/**
 * Row for a rental in SERVICE_REQUESTED status that carries one service request.
 */
@Preview(showBackground = true)
@Composable
fun EquipmentRowViewServiceRequestedPreview() {
    val viewData = equipmentListPreviewFactory.previewEquipmentRowView(
        previewTransactionListItemMapper.mapEquipmentListItem(serviceRequestedSample),
        serviceRequestedSample
    )

    UrAppTheme {
        viewData.RenderSharedViewData()
    }
}

/**
 * Row for a rental in SCHEDULED_FOR_PICKUP status with one scheduled pickup request.
 */
@Preview(showBackground = true)
@Composable
fun EquipmentRowViewPickupRequestedPreview() {
    val viewData = equipmentListPreviewFactory.previewEquipmentRowView(
        previewTransactionListItemMapper.mapEquipmentListItem(pickupRequestedSample),
        pickupRequestedSample
    )

    UrAppTheme {
        viewData.RenderSharedViewData()
    }
}

/**
 * Builds the full details view data for the service-requested sample but renders only its
 * statusViewData, so other parts of the details object never appear in this preview.
 */
@Preview(showBackground = true)
@Composable
fun DetailsStatusServiceRequestedPreview() {
    val viewData = previewTransactionDetailsFactory.create(serviceRequestedSample)

    UrAppTheme {
        viewData.statusViewData.RenderSharedViewData()
    }
}

/**
 * Same as the service-requested details preview, using the pickup sample.
 */
@Preview(showBackground = true)
@Composable
fun DetailsStatusPickupRequestedPreview() {
    val viewData = previewTransactionDetailsFactory.create(pickupRequestedSample)

    UrAppTheme {
        viewData.statusViewData.RenderSharedViewData()
    }
}

/**
 * A single instant reused as the start date, expected arrival, estimated delivery and pickup date
 * across the samples; the date formatter below returns fixed text whatever instant it receives.
 */
private val previewInstant = Instant.fromEpochMilliseconds(1_713_340_800_000L)

/**
 * Labels the preview text provider resolves; a key missing from this map is shown as the raw key,
 * so a lookup of "some_key" displays "some_key".
 */
private val previewTextLabels = mapOf(
    "reservation" to "Reservation",
    "equipment_id" to "Equipment ID",
    "at" to "at",
    "pickup_at_branch" to "Pickup at branch",
    "reserved_for_branch_pickup" to "Reserved for branch pickup",
    "pending" to "Pending",
    "delivery_en_route" to "Delivery en route",
    "on_rent" to "On rent",
    "on_rent_est_return" to "On-Rent Est. Return",
    "arriving_on_time" to "Arriving on time",
    "arriving_early" to "Arriving early",
    "delayed_arrival" to "Delayed arrival",
    "delivery_status_unavailable" to "Delivery status unavailable",
    "delivery_status_unavailable_message" to "Delivery status is currently unavailable.",
    "picked_up_at_branch" to "Picked up at branch",
    "pickup_requested" to "Pickup Requested",
    "service_requested" to "Service Requested",
    "pickup_ticket" to "Pickup Ticket",
    "service_ticket" to "Service Ticket",
    "quick_actions" to "Quick actions",
    "quantity" to "Quantity",
    "quantity_on_pickup" to "Quantity on pickup",
    "quantity_on_rent" to "Quantity on rent",
    "link_account_title" to "Link an account",
    "link_account_message" to "Link a rental account to view your equipment and manage rentals.",
    "link_a_rental_account" to "Link a rental account",
    "rent_equipment" to "Rent equipment",
    "pull_to_refresh" to "Pull to refresh"
)

private val previewTextProvider = object : SharedTextProvider {
    override fun getText(key: String): String = previewTextLabels[key] ?: key

    // Appends the count in parentheses rather than choosing a plural form:
    // getTextPlural("quantity", 3) gives "Quantity (3)".
    override fun getTextPlural(key: String, quantity: Int): String = "${getText(key)} ($quantity)"
}

private val previewDateFormatter = object : SharedDateFormatter {
    // Returns the same date string for any instant, format config and time zone.
    override fun formatDate(date: Instant, formatType: SharedDateTimeFormatConfig, timeZone: TimeZone): String {
        return "04/17/2026"
    }

    override fun formatDate(date: Instant, pattern: SharedDateTimeFormat, timeZone: TimeZone): String {
        return when (pattern) {
            // Only this pattern adds a time and zone; every other SharedDateTimeFormat value gets
            // the bare date.
            SharedDateTimeFormat.DATE_AND_TIME_BRANCH_TIME_ZONE -> "04/17/2026, 08:00 AM GMT-7"
            else -> "04/17/2026"
        }
    }
}

private val previewPhoneFormatter = object : SharedPhoneFormatter {
    override fun formatPhone(phone: String?, countryCode: String?): String {
        // Returns the number unchanged and ignores countryCode; a null phone becomes an empty
        // string.
        return phone.orEmpty()
    }
}

/**
 * Shared by the copy/share builder, the list-item mapper and the details factory, so all three
 * build status text from the same formatter and labels.
 */
private val previewStatusMapper = StatusViewDataMapper(previewDateFormatter, previewTextProvider)

private val previewCopyShareTextBuilder = CopyShareTextBuilder(
    dateFormatter = previewDateFormatter,
    statusViewDataMapper = previewStatusMapper,
    phoneFormatter = previewPhoneFormatter,
    textProvider = previewTextProvider
)

/**
 * Region settings report the United States with no system measurement preference, and every
 * boolean remote-config flag returns false with empty lists and maps; the fourth constructor
 * argument is passed as null.
 */
private val previewRegionConfigurationManager = RegionConfigurationManager(
    deviceCountryProvider = object : DeviceCountryProvider {
        override fun getDeviceCountry(): Country = Country.UnitedStates
    },
    systemMeasurementProvider = object : SystemMeasurementProvider {
        override fun getMeasurementSystem(): SystemMeasurementSystem? = null
    },
    remoteConfigService = object : RemoteConfigService {
        override fun isAlertsOnDashboardEnabled(): Boolean = false
        override fun isEquipmentOnDemandEnabled(): Boolean = false
        override fun isServiceRequestEnabled(): Boolean = false
        override fun getLightTowerEmails(): List<String> = emptyList()
        override fun getEuAccountsEnabledEmails(): List<String> = emptyList()
        override fun getTermsOfUseUrls(): Map<String, String> = emptyMap()
        override fun getPrivacyPolicyUrls(): Map<String, String> = emptyMap()
        override fun isReturningOnlyEnabled(): Boolean = false
        override fun isVerifyOrderEnabled(): Boolean = false
        // Both the supported-vendor and request-vendor getters return "TRK".
        override fun getEamSupportedVendors(): String = "TRK"
        override fun getEamRequestVendor(): String = "TRK"
        override fun getEamVendorOverride(): String = ""
        override fun isTermsOfUseEnabled(): Boolean = false
    },
    null
)

/**
 * This factory is injected only into the list-item mapper; the preview functions call
 * equipmentListPreviewFactory, a second instance built from the same dependencies.
 */
private val equipmentListViewDataFactory = EquipmentListViewDataFactory(
    copyShareTextBuilder = previewCopyShareTextBuilder,
    regionConfigurationManager = previewRegionConfigurationManager,
    textProvider = previewTextProvider,
    deviceFormFactorProvider = object : DeviceFormFactorProvider {
        // A getter that always returns false, the same value the second factory stores directly,
        // so both factories lay out the non-tablet form.
        override val isTablet: Boolean
            get() = false
    }
)

/**
 * Converts a Transaction into the list item that each row preview passes to the factory alongside
 * the transaction itself.
 */
private val previewTransactionListItemMapper = TransactionListItemMapper(
    dateFormatter = previewDateFormatter,
    statusViewDataMapper = previewStatusMapper,
    copyShareTextBuilder = previewCopyShareTextBuilder,
    textProvider = previewTextProvider,
    equipmentListViewDataFactory = equipmentListViewDataFactory
)

/**
 * The factory the preview functions call directly for rows and for the empty view.
 */
private val equipmentListPreviewFactory = EquipmentListViewDataFactory(
    copyShareTextBuilder = previewCopyShareTextBuilder,
    regionConfigurationManager = previewRegionConfigurationManager,
    textProvider = previewTextProvider,
    deviceFormFactorProvider = object : DeviceFormFactorProvider {
        override val isTablet: Boolean = false
    }
)

/**
 * Produces the details view data whose statusViewData the two details previews render.
 */
private val previewTransactionDetailsFactory = TransactionDetailsViewDataFactory(
    dateFormatter = previewDateFormatter,
    statusViewDataMapper = previewStatusMapper,
    textProvider = previewTextProvider
)

/**
 * Built by the preview factory with an ENROUTE status and an on-time arrival sub-status, then
 * copied to add an ACTIVE partial delivery whose estimated and latest estimated dates both equal
 * previewInstant; the last PartialDeliveryStatus argument is null.
 */
private val previewEnRouteDelivery = TransactionsPreviewFactory.createDeliveryStatus(
    currentDeliveryStatus = CurrentDeliveryStatus.ENROUTE,
    subStatus = TransactionsPreviewFactory.createDeliverySubStatus(
        arrivalStatus = DeliveryArrivalStatus.ON_TIME,
        expectedArrivalDate = previewInstant
    )
).let { status ->
    status.copy(
        partialDeliveryStatus = PartialDeliveryStatus(
            partialDeliveryId = "enr1",
            partialDeliveryStatus = DeliveryStatusState.ACTIVE,
            estimatedDeliveryDate = previewInstant,
            latestEstimatedDeliveryDate = previewInstant,
            null
        )
    )
}

/**
 * Reservation for branch pickup with quantity total 3, of which 2 are pending and none are on
 * rent, on pickup or returned; the jobsite is attached with copy after the factory builds the
 * transaction, so every other field stays as the factory set it.
 */
private val reservationSample: Transaction = TransactionsPreviewFactory.createTransaction(
    id = "res-equipment-row",
    number = "RSV-123456",
    assetNumber = "EQ-350G",
    assetTitle = "Excavator 350G",
    assetImageURL = "https://cdn.example/equipment/excavator.png",
    transactionType = TransactionType.RESERVATION,
    startDate = previewInstant,
    status = TransactionStatus.RESERVED_FOR_BRANCH_PICKUP,
    quantity = Quantity(total = 3, pending = 2, onRent = 0, onPickup = 0, returned = 0)
).copy(
    jobsite = TransactionsPreviewFactory.createJobsite(name = "Main St. Construction")
)

/**
 * Rental in SERVICE_REQUESTED with no delivery status and one TIRE / TIRE ISSUE service request
 * under ticket number "123456789". The unnamed previewInstant after startDate, and the nulls
 * inside ServiceRequest, are bound by position, so reordering those parameters would silently
 * change what these values mean.
 */
private val serviceRequestedSample: Transaction = TransactionsPreviewFactory.createTransaction(
    id = "service-requested-row",
    number = "CNT-310",
    assetNumber = "310-4001",
    assetTitle = "4-wheel Drive Heavy-duty Articulating Boom Lift, 45 ft.",
    assetImageURL = null,
    transactionType = TransactionType.RENTAL,
    startDate = previewInstant,
    previewInstant,
    status = TransactionStatus.SERVICE_REQUESTED,
    deliveryStatus = null,
    serviceRequests = mutableListOf(
        ServiceRequest(
            id = "sr-1",
            ticketNumber = "123456789",
            null,
            null,
            equipmentNumber = "CNT-310",
            equipmentId = "310-4001",
            null,
            null,
            requestType = "TIRE",
            requestSubType = "TIRE ISSUE",
            null,
            createdAt = "2026-06-29T08:00:00",
            null,
            null,
            null,
            null
        )
    )
).copy(
    jobsite = TransactionsPreviewFactory.createJobsite(name = "East Jobsite A")
)

/**
 * Rental in SCHEDULED_FOR_PICKUP whose pickupOrderNumber matches the orderNumber "48237663" of its
 * single PickupRequest; that request is a non-partial scheduled pickup of 1 unit, still pending.
 */
private val pickupRequestedSample: Transaction = TransactionsPreviewFactory.createTransaction(
    id = "pickup-requested-row",
    number = "CNT-311",
    assetNumber = "310-4001",
    assetTitle = "4-wheel Drive Heavy-duty Articulating Boom Lift, 45 ft.",
    assetImageURL = null,
    transactionType = TransactionType.RENTAL,
    startDate = previewInstant,
    previewInstant,
    status = TransactionStatus.SCHEDULED_FOR_PICKUP,
    deliveryStatus = null,
    pickupOrderNumber = "48237663",
    pickupRequests = mutableListOf(
        PickupRequest(
            orderNumber = "48237663",
            pickupDate = previewInstant,
            startPickupHour = "",
            pickupType = PickupType.SCHEDULED,
            partial = false,
            quantity = Quantity(
                total = 1,
                pending = 1,
                onRent = 0,
                onPickup = 0,
                returned = 0
            )
        )
    )
).copy(
    jobsite = TransactionsPreviewFactory.createJobsite(name = "East Jobsite A")
)

/**
 * Pending-delivery rental that pairs CurrentDeliveryStatus.ENROUTE with the en-route delivery
 * above and has receipts available. Its title repeats "60ft" to give the row a long string to lay
 * out, and its jobsite copy sets both the id and the name.
 */
private val rentalEnRouteSample: Transaction = TransactionsPreviewFactory.createTransaction(
    id = "rent-equipment-row",
    number = "CNT-789",
    assetNumber = "EQ-BOOM-60",
    assetTitle = "Boom Lift 60ft 60ft 60ft 60ft 60ft 60ft 60ft 60ft 60ft 60ft",
    assetImageURL = null,
    transactionType = TransactionType.RENTAL,
    startDate = previewInstant,
    status = TransactionStatus.PENDING_DELIVERY,
    currentDeliveryStatus = CurrentDeliveryStatus.ENROUTE,
    deliveryStatus = previewEnRouteDelivery,
    hasReceiptsAvailable = true
).copy(
    jobsite = TransactionsPreviewFactory.createJobsite(
        id = "jobsite-downtown",
        name = "Downtown Project"
    )
)
