/*
 * Builds the list items for a rental's equipment detail screen from rental view data, delivery
 * data, jobsites and branches. Each open create method turns one model into one item. Row labels
 * come from the text resource provider, and map URLs, phone numbers and dates come from the
 * injected builders and formatters. Where an item takes a click callback, it is wrapped in
 * preventDoubleClick and forwarded to the matching RentalDetailActionHandler method. The top-level
 * extensions at the end join a jobsite's or branch's address parts into display lines, skipping
 * blank parts.
 */
package com.elterel.unitedrentals.equipment.detail.presenters

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.core.base.ListItem
import com.elterel.unitedrentals.entities.orders.DeliveryData
import com.elterel.unitedrentals.equipment.RowDivider
import com.elterel.unitedrentals.equipment.detail.RentalDetailViewData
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
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.alerts.viewdata.EquipmentAlertsWrapperListItem
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsViewData
import com.elterel.unitedrentals.equipment.detail.telematics.viewdata.TelematicsWrapperListItem
import com.elterel.unitedrentals.equipment.detail.textprovider.EquipmentTextResourceProvider
import com.elterel.unitedrentals.equipment.filters.jobsites.phone
import com.elterel.unitedrentals.urshared.app.utils.SharedDateTimeFormat
import com.elterel.unitedrentals.urshared.app.utils.SharedPhoneFormatter
import com.elterel.unitedrentals.urshared.transactions.entity.Jobsite
import com.elterel.unitedrentals.util.AppDateFormatter
import com.elterel.unitedrentals.util.AppEnvironment
import com.elterel.unitedrentals.util.toLocalDateTime
import com.elterel.unitedrentals.util.DoubleClickGuard.preventDoubleClick
import com.elterel.unitedrentals.util.MapLinkBuilder
import com.elterel.unitedrentals.util.extensions.areCoordinatesValid
import java.util.Date
import com.elterel.unitedrentals.urshared.branches.entity.Branch

/**
 * All create methods are open so a subclass can override single item builders. Methods that take a
 * resourceProvider argument use that argument rather than the constructor field of the same name;
 * getTitleForMarker and createLeniency use the field.
 */
open class EquipmentListItemFactory(
    private val appEnvironment: AppEnvironment,
    private val resourceProvider: EquipmentTextResourceProvider,
    private val mapLinkBuilder: MapLinkBuilder,
    private val phoneFormatter: SharedPhoneFormatter,
    private val dateFormatter: AppDateFormatter,
) {
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in Int; it is added to the Long from
     * Date.time, so the sum is computed as Long.
     */
    private val oneDayMillis: Int = 1000 * 60 * 60 * 24
    open fun createContractListItem(model: RentalDetailViewData, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): ContractListItem {
        // Each row is a label-to-value Pair; a missing contractInfo or PO number shows as an empty
        // string rather than dropping the row.
        return ContractListItem(
            transactionId = model.id,
            title = resourceProvider.contractTitle(),
            contractId = resourceProvider.contractId() to model.contractId,
            duration = resourceProvider.duration() to model.duration,
            purchaseOrder = resourceProvider.purchaseOrder() to (model.contractInfo?.poNumber ?: ""),
        )
    }

    open fun createRentalDetailsListItem(model: RentalDetailViewData, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): RentalDetailsListItem {
        return RentalDetailsListItem(
            transactionId = model.id,
            title = resourceProvider.rentalDetails(),
            equipmentId = resourceProvider.equipmentId() to model.equipmentItemId,
            quantity = resourceProvider.quantity() to model.displayedQuantity,
            quantityPickup = if (model.showQuantityOnPickup()) {
                resourceProvider.quantityOnPickup() to model.getQuantityOnPickup()
            } else null,
        )
    }

    open fun createRentalBranchListItem(model: RentalDetailViewData, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): RentalBranchListItem {
        // The !! throws NullPointerException when the model has no branch, so callers must only
        // request this item for rentals that have one.
        val branch = model.branch!!
        return RentalBranchListItem(
            title = resourceProvider.rentalBranch(),
            location = branch.type,
            address = branch.address + "\n" + branch.cityState,
            mapImageUrl = mapLinkBuilder.getRoadMapUrl(branch),
            phoneNumber = phoneFormatter.formatPhone(branch.phoneNumber, branch.countryCode),
            locationLatitude = branch.latitude,
            locationLongitude = branch.longitude,
        ).apply {
            // A tap anywhere on the row goes through preventDoubleClick before reaching
            // onRentalBranchClicked.
            onEntireViewClick = {
                preventDoubleClick { actionHandler.onRentalBranchClicked() }
            }
        }
    }

    open fun createDeliveryHistoryListItem(model: DeliveryData, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): DeliveryHistoryListItem {
        return DeliveryHistoryListItem(
            transactionId = model.transactionId,
            title = resourceProvider.deliveryHistory(),
            activeFormattedDate = dateFormatter.formatToDateAtTime(resourceProvider.getString(R.string.date_at_time), model.statusEta),
        )
    }

    open fun createDeliveryAddressListItem(model: Jobsite, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): DeliveryAddressListItem {
        with(model) {
            // Coordinates become strings, and a missing location gives empty strings; these same
            // strings are also passed as locationLatitude and locationLongitude.
            val lat = location?.latitude?.toString().orEmpty()
            val long = location?.longitude?.toString().orEmpty()
            return DeliveryAddressListItem(
                title = resourceProvider.deliveryAddress(),
                location = name,
                address = "${model.formatStreetAddress()}\n${model.formatCityStateZip()}",
                mapImageUrl = when {
                    // When areCoordinatesValid accepts the strings, the map uses the coordinates;
                    // otherwise it falls back to the two formatted address lines that are also
                    // shown as the address text.
                    areCoordinatesValid(lat, long) ->
                        mapLinkBuilder.buildRoadMapUrl(firstField = lat, secondField = long)

                    else ->
                        mapLinkBuilder.buildRoadMapUrl(
                            model.formatStreetAddress(),
                            model.formatCityStateZip(),
                        )
                },
                locationLatitude = lat,
                locationLongitude = long,
                phone = phoneFormatter.formatPhone(model.phone, address.country),
            ).apply {
                onEntireViewClick = {
                    preventDoubleClick { actionHandler.onDeliveryAddressClicked() }
                }
            }
        }
    }

    /**
     * A null coordinate becomes 0.0, and a 0.0 latitude or longitude marks that location as
     * unavailable. The equipment location also needs isGPSEnabled. For example, GPS on with
     * latitude 41.2 and longitude null gives 0.0, so isEquipmentLocationAvailable is false. The
     * hybrid map URLs are built from the raw nullable values, not the 0.0 defaults.
     */
    open fun createMapListItem(model: RentalDetailViewData, actionHandler: RentalDetailActionHandler): RentalMapListItem {
        return RentalMapListItem(
            equipmentLatitude = model.equipmentLocation.latitude ?: 0.0,
            equipmentLongitude = model.equipmentLocation.longitude ?: 0.0,
            jobsiteLatitude = model.jobsiteLocation.latitude ?: 0.0,
            jobsiteLongitude = model.jobsiteLocation.longitude ?: 0.0,
            isEquipmentLocationAvailable = model.isGPSEnabled && (model.equipmentLocation.latitude ?: 0.0) != 0.0 && (model.equipmentLocation.longitude ?: 0.0) != 0.0,
            isJobsiteLocationAvailable = (model.jobsiteLocation.latitude ?: 0.0) != 0.0 && (model.jobsiteLocation.longitude ?: 0.0) != 0.0,
            equipmentImageUrl = model.imageUrl,
            mapEquipmentImageUrl = mapLinkBuilder.buildHybridMapUrl(model.equipmentLocation.latitude, model.equipmentLocation.longitude),
            mapJobsiteImageUrl = mapLinkBuilder.buildHybridMapUrl(model.jobsiteLocation.latitude, model.jobsiteLocation.longitude),
            gpsStatus = model.headerViewData.gpsStatus?.text.orEmpty(),
            mapMarkerTitle = getTitleForMarker(model.gpsLastReportDate),
        )
    }

    /**
     * An empty report date gives the plain jobsite label. Any other value is passed into the
     * lastSeen text.
     */
    private fun getTitleForMarker(gpsLastReportDate: String): String {
        return when {
            gpsLastReportDate.isEmpty() ->
                resourceProvider.jobsite()

            else ->
                resourceProvider.lastSeen(gpsLastReportDate)
        }
    }

    /**
     * The alerts wrapper hands its callback the URL of the clicked alert, and that URL is
     * forwarded to the handler.
     */
    open fun createEquipmentAlertsListItem(
        data: EquipmentAlertsViewData,
        actionHandler: RentalDetailActionHandler,
    ): EquipmentAlertsWrapperListItem =
        EquipmentAlertsWrapperListItem(
            data = data,
            onClick = { url ->
                preventDoubleClick { actionHandler.onEquipmentAlertsClicked(url) }
            },
        )

    open fun createHoursUsedListItem(
        resourceProvider: EquipmentTextResourceProvider,
        actionHandler: RentalDetailActionHandler,
    ): EquipmentUsageGraphListItem {
        // The graph item is created with no data points and "0" as its minimum label.
        return EquipmentUsageGraphListItem(
            dailyEquipmentUsage = emptyList(),
            chartMinText = CHART_MIN_VAL,
        ).apply {
            onClick = { preventDoubleClick { actionHandler.onEquipmentUsageClicked() } }
        }
    }

    open fun createTelematicsListItem(
        data: TelematicsViewData,
        actionHandler: RentalDetailActionHandler,
    ): TelematicsWrapperListItem =
        TelematicsWrapperListItem(
            data = data,
            onClick = { preventDoubleClick { actionHandler.onViewAllTelematicsClicked() } },
        )

    /**
     * The quick actions item is always created enabled and visible.
     */
    open fun createQuickActionsListItem(model: RentalDetailViewData, actionHandler: RentalDetailActionHandler): RentalQuickActionsListItem {
        return RentalQuickActionsListItem(
            transactionId = model.id,
            isEnabled = true,
            isVisible = true,
        )
    }

    open fun createDivider(): RowDivider = RowDivider()

    /**
     * Returns null when either leniency time is missing or the period has ended. It returns a
     * "starts" item while the start is in the future, and an "until" item once the start has
     * passed and end plus one day is still after now.
     */
    open fun createLeniency(rentalDetailEntity: RentalDetailViewData): ListItem? {
        val leniencyStartTime = rentalDetailEntity.leniencyStartTime
        val leniencyEndTime = rentalDetailEntity.leniencyEndTime
        // Starts as a default item; each branch that shows something returns a copy with the date
        // fields filled.
        var listItem = RentalLeniencyListItem()
        val startDate = leniencyStartTime?.let {
            Date(it)
        }
        val endDate = leniencyEndTime?.let {
            Date(it)
        }
        if (startDate != null && endDate != null) {
            // The period counts as over once end plus one day is before now. For example, an end
            // of day 5 at 09:00 hides the item from day 6 just after 09:00.
            val oneDayEarlier = Date(endDate.time + oneDayMillis).before(appEnvironment.dateNow())
            return if (oneDayEarlier) {
                null
            } else if (startDate.after(appEnvironment.dateNow())) {
                // The start date is formatted date-only, and the same text fills both startDate
                // and the message.
                val formattedStartDate = dateFormatter.formatDate(startDate.toLocalDateTime(), SharedDateTimeFormat.DATE_ONLY)
                listItem.copy(
                    startDate = formattedStartDate,
                    dateInfo = resourceProvider.getLeniencyStartsMessage(formattedStartDate),
                )
            } else if (startDate == appEnvironment.dateNow() || startDate.before(appEnvironment.dateNow())) {
                // This re-checks end plus one day with after(). Because the first check already
                // ruled out before(), null is returned here only when end plus one day equals now
                // exactly.
                val oneDayLater = Date(endDate.time + oneDayMillis).after(appEnvironment.dateNow())
                if (oneDayLater) {
                    val formattedEndDate = dateFormatter.formatDate(endDate.toLocalDateTime(), SharedDateTimeFormat.DATE_ONLY)
                    listItem = listItem.copy(
                        endDate = formattedEndDate,
                        dateInfo = resourceProvider.getLeniencyUntilMessage(formattedEndDate),
                    )
                    return listItem
                }
                return null
            } else {
                null
            }
        } else return null
    }

    open fun createAccountingCodesButtonListItem(model: RentalDetailViewData, resourceProvider: EquipmentTextResourceProvider, actionHandler: RentalDetailActionHandler): AccountingCodesListItem {
        // Only the contract id and the title are passed to this item.
        return AccountingCodesListItem(model.contractId, resourceProvider.accountingCodesTitle())
    }

    companion object {
        /**
         * The text shown as the minimum value of the usage chart.
         */
        private const val CHART_MIN_VAL = "0"
    }
}

/**
 * Joins the non-blank address lines with ", ". For example, "12 Main St" and a blank address2 give
 * "12 Main St", and two blank lines give an empty string.
 */
fun Jobsite.formatStreetAddress() = listOfNotNull(
    address.address1.takeIf { !it.isBlank() },
    address.address2?.takeIf { !it.isBlank() }
).joinToString(", ")

/**
 * Same as the Jobsite version, but the branch address may be null, and a null address gives an
 * empty string.
 */
fun Branch.formatStreetAddress() = listOfNotNull(
    address?.address1?.takeIf { !it.isBlank() },
    address?.address2?.takeIf { !it.isBlank() }
).joinToString(", ")

/**
 * Joins state and zip with a space, then joins the city and that part with ", ". For example,
 * "Austin", "TX", "" gives "Austin, TX", and "", "TX", "78701" gives "TX 78701". The isNotEmpty
 * check drops the state-zip part when both are blank; without it, the empty join would leave a
 * trailing ", ".
 */
fun Jobsite.formatCityStateZip() = listOfNotNull(
    address.city.takeIf { !it.isBlank() },
    listOfNotNull(
        address.state.takeIf { !it.isBlank() },
        address.zip.takeIf { !it.isBlank() }
    ).takeIf { it.isNotEmpty() }?.joinToString(" ")
).joinToString(", ")

/**
 * Same as the Jobsite version with null-safe access, so a branch with no address gives an empty
 * string.
 */
fun Branch.formatCityStateZip() = listOfNotNull(
    address?.city?.takeIf { !it.isBlank() },
    listOfNotNull(
        address?.state?.takeIf { !it.isBlank() },
        address?.zip?.takeIf { !it.isBlank() }
    ).takeIf { it.isNotEmpty() }?.joinToString(" ")
).joinToString(", ")
