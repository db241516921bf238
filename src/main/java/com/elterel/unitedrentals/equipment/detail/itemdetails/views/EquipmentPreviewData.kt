/*
 * Builds sample data for UI previews. previewRentalHeaderViewData assembles a RentalHeaderViewData
 * from text and image pieces that can each be overridden. previewTransaction returns a Transaction
 * with most optional fields left null. The header builder splits its inputs into an
 * EquipmentHeaderInfo for the image, id and name, and a RentalHeaderStatusInfo for the date,
 * status, quantity, instruction and jobsite pieces, then passes gpsStatus at the top level.
 * Neither function keeps state between calls, so each call yields a new value.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails.views

import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.RowViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.transactions.entity.Quantity
import com.elterel.unitedrentals.urshared.transactions.entity.Transaction
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionType
import com.elterel.unitedrentals.urshared.transactions.viewdata.EquipmentHeaderInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderStatusInfo
import com.elterel.unitedrentals.urshared.transactions.viewdata.RentalHeaderViewData
import kotlin.time.Clock

/**
 * Every piece has a filled-in default, so a preview sets only what it wants to vary and passes
 * null to show a piece as absent. The same copyShareText literal goes into both nested info
 * objects. The positional null in RentalHeaderStatusInfo fills that argument slot the same way
 * whatever the caller passes.
 */
fun previewRentalHeaderViewData(
    id: String = "123",
    image: ImageViewData? = ImageViewData(id = "preview_image", imageUrl = "https://example.com/image.png"),
    equipmentId: TextViewData? = TextViewData(id = "preview_equipment_id", content = "EQ-456"),
    equipmentName: TextViewData? = TextViewData(id = "preview_equipment_name", content = "Excavator"),
    returnDateLabel: TextViewData? = TextViewData(id = "preview_return_date_label", content = "Return Date"),
    returnDateValue: TextViewData? = TextViewData(id = "preview_return_date_value", content = "2025-02-18"),
    status: TextViewData? = TextViewData(id = "preview_status", content = "Active"),
    deliveryStatus: TextViewData? = TextViewData(id = "preview_delivery_status", content = "On Time"),
    serviceRequestIssue: TextViewData? = TextViewData(id = "preview_service_request_issue", content = "None"),
    reservationInstructionLabel: TextViewData? = TextViewData(id = "preview_reservation_instruction_label", content = "Instructions"),
    reservationInstructionValue: TextViewData? = TextViewData(id = "preview_reservation_instruction_value", content = "Handle with care"),
    quantityOnPickup: TextViewData? = TextViewData(id = "preview_quantity_on_pickup", content = "2"),
    quantityOnRent: TextViewData? = TextViewData(id = "preview_quantity_on_rent", content = "1"),
    jobsiteName: TextViewData? = TextViewData(id = "preview_jobsite_name", content = "Construction Site A"),
    gpsStatus: TextViewData? = TextViewData(id = "preview_gps_status", content = "Enabled")
) =
    RentalHeaderViewData(
        id = id,
        equipmentHeaderInfo = EquipmentHeaderInfo(
            image = image,
            equipmentId = equipmentId,
            equipmentName = equipmentName,
            copyShareText = "copy share text"
        ),
        headerStatusInfo = RentalHeaderStatusInfo(
            returnDateLabel = returnDateLabel,
            returnDateValue = returnDateValue,
            status = status,
            deliveryStatus = deliveryStatus,
            serviceRequestIssue = serviceRequestIssue,
            null,
            reservationInstructionRow = if (reservationInstructionLabel != null && reservationInstructionValue != null) {
                // The reservation instruction row is built only when both label and value are
                // non-null, and it holds them in label-then-value order under the fixed id "id".
                // For example, reservationInstructionLabel = null with the default value yields no
                // row at all rather than a row with one text.
                RowViewData(
                    id = "id",
                    texts = listOf(reservationInstructionLabel, reservationInstructionValue)
                )
            } else {
                // If either part is missing, the whole row is dropped, so a preview cannot show a
                // lone label or a lone value.
                null
            },
            quantityOnPickup = quantityOnPickup,
            quantityOnRent = quantityOnRent,
            jobsiteName = jobsiteName,
            copyShareText = "copy share text"
        ),
        gpsStatus = gpsStatus
    )

/**
 * Returns an on-rent rental Transaction for previews, with status and actualStatus both ON_RENT
 * and actionLinks set to an empty ArrayList. creationDate and startDate are each read from
 * Clock.System.now() at call time, so they may differ slightly and change on every call. Anything
 * that renders or compares them will see different output each run. hasReservationInstructions is
 * true, with the instruction id, sequence number and type set, while itemOrdered is true and
 * isReservation is false.
 */
fun previewTransaction() = Transaction(
    id = "1",
    name = "Excavator 3000",
    accountId = "acc-1",
    accountNumber = "EXC-3000",
    accountName = "Excavator",
    bidNumber = null,
    quoteNumber = "12345",
    quoteType = TransactionType.RENTAL,
    hasReservationInstructions = true,
    reservationInstructionsId = "seq-1",
    reservationInstructionsSequenceNumber = 1,
    reservationInstructionsType = "type-1",
    equipmentId = "eq-1",
    urEquipmentId = "ur-eq-1",
    vndEquipmentId = "vnd-eq-1",
    quantity = Quantity(1, 1, 0, 0, 0),
    message = null,
    creationDate = Clock.System.now(),
    startDate = Clock.System.now(),
    endDate = null,
    orderDate = null,
    orderTime = null,
    returnDate = null,
    returnTime = null,
    operatingPickupOrder = null,
    operatingPickupDate = null,
    operatingPickupTime = null,
    jobsiteId = null,
    jobsiteName = null,
    jobsiteNumber = null,
    orderStatus = null,
    orderedByRemoteId = null,
    orderedByRemoteName = null,
    orderedForRemoteId = null,
    orderedForRemoteName = null,
    payerId = null,
    payerName = null,
    reservationId = null,
    reservationName = null,
    reservationType = null,
    reservationSubtype = null,
    returnLocationId = null,
    ponr = null,
    poNumber = "PO-123",
    itemOrdered = true,
    cancellationPolicy = null,
    currencyCode = null,
    customerRefIdentifier = null,
    isCustomerRefNumberRequired = null,
    customerRefNumberLabel = null,
    isReservation = false,
    modifiedOn = null,
    returnDateTime = null,
    reservationNumber = null,
    rif = null,
    rof = null,
    salesCategoryId = null,
    shipTo = null,
    shipToCountry = null,
    shipToLabel = null,
    shipToName = null,
    taxId = null,
    orderSite = null,
    creatorId = null,
    creatorName = null,
    totalCharges = null,
    deliveredQty = null,
    availableQty = null,
    shortageQty = null,
    itemType = null,
    contactValues = null,
    tax = null,
    category = null,
    subcategory = null,
    make = null,
    model = null,
    specifications = null,
    tag = null,
    imageUrl = null,
    ratePerHour = null,
    ratePerDay = null,
    ratePerWeek = null,
    ratePer4Weeks = null,
    estimatedRatePerDay = null,
    estimatedRatePerWeek = null,
    estimatedRatePer4Weeks = null,
    status = TransactionStatus.ON_RENT,
    actualStatus = TransactionStatus.ON_RENT,
    detectedVisitType = null,
    requestedOperatorName = null,
    requestedOperatorNumber = null,
    requestedOperatorType = null,
    requestedOperatorSalary = null,
    approvedOperatorName = null,
    approvedOperatorNumber = null,
    approvedOperatorType = null,
    approvedOperatorSalary = null,
    isOperatorOnLeave = null,
    nextAvailableOperatorName = null,
    nextAvailableOperatorNumber = null,
    nextAvailableOperatorType = null,
    nextAvailableOperatorSalary = null,
    isDdiEligible = null,
    actionLinks = ArrayList(),
    equipmentOnRent = null,
    gpsEquipment = null,
    isGpsActivated = null,
    requiresGpsActivation = null,
)
