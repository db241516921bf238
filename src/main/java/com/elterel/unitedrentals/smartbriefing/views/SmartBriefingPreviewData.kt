/*
 * Builds fixed sample equipment data for smart briefing previews, packaged as SmartBriefingGroups
 * with five groupings: by contract, jobsite, name, purchase order and category. Both public
 * builders create each row through the private smartBriefingPreviewEquipment helper, which derives
 * the subcategory from the status and fills a TransactionListItem whose child view ids are
 * prefixed with the row id. The first builder spreads five items over three contracts and regroups
 * those same item instances into the other groupings. The second puts three items under one
 * contract and reuses that single group for every grouping. No state is shared between calls, and
 * every call returns new objects.
 */
package com.elterel.unitedrentals.smartbriefing.views

import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipment
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentGroup
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingEquipmentSubcategory
import com.elterel.unitedrentals.smartbriefing.viewdata.SmartBriefingGroups
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedFontWeight
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeButton
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeColor
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeImage
import com.elterel.unitedrentals.urshared.app.presentation.theme.SharedThemeTypo
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ButtonViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.ImageViewData
import com.elterel.unitedrentals.urshared.app.presentation.viewdata.component.TextViewData
import com.elterel.unitedrentals.urshared.transactions.entity.TransactionStatus
import com.elterel.unitedrentals.urshared.transactions.viewdata.TransactionListItem
import kotlin.time.Instant

/**
 * Returns groupings built from one set of five items, so each item instance appears in several
 * groupings at once; byContract is built first because every other grouping is derived from it.
 */
public fun smartBriefingPreviewGroups(): SmartBriefingGroups {
    // Three contracts holding three, one and one items; the order of this list drives the order in
    // allEquipment and byName, and which groups the first and last picks below return.
    val byContract =
        listOf(
            SmartBriefingEquipmentGroup(
                id = "contract_49281",
                title = "Contract #49281",
                items =
                    listOf(
                        smartBriefingPreviewEquipment(
                            contractId = "49281",
                            id = "49281-boom",
                            status = TransactionStatus.SCHEDULED_FOR_PICKUP,
                            header = "Equipment ID: 12052397",
                            equipmentName = "Boom 65-70' Telescopic",
                            returnDateStatus = "On-rent Est. Return 10.05.2026 19:30",
                            equipmentStatus = "PAST DUE",
                        ),
                        smartBriefingPreviewEquipment(
                            contractId = "49281",
                            id = "49281-scissor-4wd",
                            status = TransactionStatus.OVERDUE,
                            header = "Equipment ID: 5500023",
                            equipmentName = "Scissor Lift 36-49' lc 4wd",
                            returnDateStatus = "On-rent Est. Return 10.05.2026 19:30",
                            equipmentStatus = "PAST DUE",
                        ),
                        smartBriefingPreviewEquipment(
                            contractId = "49281",
                            id = "49281-scissor-electric",
                            status = TransactionStatus.PENDING_DUE,
                            header = "Equipment ID: 4600174",
                            equipmentName = "Scissor Lift 45' Electric 50-55\"",
                            returnDateStatus = "On-rent Est. Return 10.05.2026 19:30",
                            equipmentStatus = "PAST DUE",
                        ),
                    ),
            ),
            SmartBriefingEquipmentGroup(
                id = "contract_49318",
                title = "Contract #49318",
                items =
                    listOf(
                        smartBriefingPreviewEquipment(
                            contractId = "49318",
                            id = "49318-fire-extinguisher",
                            status = TransactionStatus.PENDING_DUE,
                            header = "Equipment ID: 9999999",
                            equipmentName = "Fire Extinguisher",
                            returnDateStatus = "On-rent Est. Return 10.05.2026 19:30",
                            equipmentStatus = "PAST DUE",
                        ),
                    ),
            ),
            SmartBriefingEquipmentGroup(
                id = "contract_49342",
                title = "Contract #49342",
                items =
                    listOf(
                        smartBriefingPreviewEquipment(
                            contractId = "49342",
                            id = "49342-branch-pickup-loader",
                            status = TransactionStatus.RESERVED_FOR_BRANCH_PICKUP,
                            header = "Equipment ID: 7770001",
                            equipmentName = "Compact Track Loader",
                            returnDateStatus = "Reservation starts 12.05.2026 08:00",
                            equipmentStatus = "RESERVED FOR BRANCH PICKUP",
                        ),
                    ),
            ),
        )

    // Flattens the contracts in order into five items: the three of contract 49281, then the one
    // of 49318, then the one of 49342.
    val allEquipment =
        byContract.flatMap { group ->
            group.items
        }

    // A single jobsite group holding all five items; its title matches the jobsite text that the
    // helper writes into every row.
    val byJobsite =
        listOf(
            SmartBriefingEquipmentGroup(
                id = "jobsite_downtown",
                title = "Downtown Project",
                subtitle = "123 Main St, Stamford CT 06902",
                items = allEquipment,
            ),
        )

    // groupBy keeps keys in first-seen order and groups on the exact displayed name text; since
    // all five names differ, this yields five single-item lists, and two items with identical
    // names would land in one group.
    val byNameMap: Map<String, List<SmartBriefingEquipment>> =
        allEquipment.groupBy { equipment ->
            equipment.item.equipmentName.text
        }
    // Turns each name bucket into a group whose id embeds the raw name with its spaces and quotes,
    // for example "name_Fire Extinguisher".
    val byName =
        byNameMap.map { (name, equipment) ->
            SmartBriefingEquipmentGroup(
                id = "name_$name",
                title = name,
                items = equipment,
            )
        }

    // first() and last() pick the groups of contracts 49281 and 49342, so PO-123 holds three items
    // and PO-456 holds one, and the fire extinguisher of the middle contract appears in no
    // purchase-order group; both calls would throw on an empty byContract, which the literal list
    // above rules out.
    val byPurchaseOrder =
        listOf(
            SmartBriefingEquipmentGroup(
                id = "purchase_order_PO-123",
                title = "PO-123",
                items = byContract.first().items,
            ),
            SmartBriefingEquipmentGroup(
                id = "purchase_order_PO-456",
                title = "PO-456",
                items = byContract.last().items,
            ),
        )

    // Uses the same first/last split as the purchase orders, so category 300 carries contract
    // 49281's three items and category 310 carries contract 49342's one.
    val byCategory =
        listOf(
            SmartBriefingEquipmentGroup(
                id = "cat_class_300",
                title = "300",
                items = byContract.first().items,
            ),
            SmartBriefingEquipmentGroup(
                id = "cat_class_310",
                title = "310",
                items = byContract.last().items,
            ),
        )

    // All five groupings are passed by name, so their order here does not matter.
    return SmartBriefingGroups(
        byContract = byContract,
        byJobsite = byJobsite,
        byName = byName,
        byPurchaseOrder = byPurchaseOrder,
        byCategory = byCategory,
    )
}

/**
 * Builds a single-contract sample in which two rows are due soon and one already has a pickup
 * requested; every row carries a return time, so returnDateTime and estimatedPickupDate are both
 * non-null.
 */
public fun smartBriefingPickupInProgressPreviewGroups(): SmartBriefingGroups {
    // All three rows share one contract id and one return instant and differ only in status, name
    // and status texts; passing returnDateTime here is what fills both time fields in the helper.
    val equipment =
        listOf(
            smartBriefingPreviewEquipment(
                contractId = "248763188",
                id = "248763188-machine-torch",
                status = TransactionStatus.PENDING_DUE,
                header = "Equipment ID: 9755125",
                equipmentName = "Machine Torch Long Barrel",
                returnDateStatus = "On-rent Est. Return 5/19/26 10:19 PM",
                equipmentStatus = "DUE SOON",
                returnDateTime = Instant.parse("2026-05-19T22:19:00Z"),
            ),
            smartBriefingPreviewEquipment(
                contractId = "248763188",
                id = "248763188-pipe-beveling",
                status = TransactionStatus.PENDING_DUE,
                header = "Equipment ID: 1303009RW",
                equipmentName = "Pipe Beveling Machine 6\"-12\"",
                returnDateStatus = "On-rent Est. Return 5/19/26 10:19 PM",
                equipmentStatus = "DUE SOON",
                returnDateTime = Instant.parse("2026-05-19T22:19:00Z"),
            ),
            smartBriefingPreviewEquipment(
                contractId = "248763188",
                id = "248763188-pickup-requested",
                status = TransactionStatus.SCHEDULED_FOR_PICKUP,
                header = "Equipment ID: 1303010RW",
                equipmentName = "Pipe Stand",
                returnDateStatus = "Pickup requested",
                equipmentStatus = "PICKUP IN PROGRESS",
                returnDateTime = Instant.parse("2026-05-19T22:19:00Z"),
            ),
        )

    // One group wraps all three rows, and the same instance is placed in every grouping below, so
    // switching the grouping shows identical content.
    val group =
        SmartBriefingEquipmentGroup(
            id = "contract_248763188",
            title = "Contract #248763188",
            items = equipment,
        )

    return SmartBriefingGroups(
        byContract = listOf(group),
        byJobsite = listOf(group),
        byName = listOf(group),
        byPurchaseOrder = listOf(group),
        byCategory = listOf(group),
    )
}

/**
 * Creates one preview row; returnDateTime defaults to null, which leaves both time fields empty
 * for callers such as smartBriefingPreviewGroups that omit it.
 */
private fun smartBriefingPreviewEquipment(
    contractId: String,
    id: String,
    status: TransactionStatus,
    header: String,
    equipmentName: String,
    returnDateStatus: String,
    equipmentStatus: String,
    returnDateTime: Instant? = null,
): SmartBriefingEquipment {
    // Branch-pickup reservations are mapped before fromStatus is consulted, so that status always
    // gets BRANCH_PICKUP_RESERVATION whatever fromStatus would return for it.
    val subcategory =
        if (status == TransactionStatus.RESERVED_FOR_BRANCH_PICKUP) {
            SmartBriefingEquipmentSubcategory.BRANCH_PICKUP_RESERVATION
        } else {
            // Any other status for which fromStatus returns null falls back to UPCOMING, so
            // subcategory is never null.
            SmartBriefingEquipmentSubcategory.fromStatus(status = status)
                ?: SmartBriefingEquipmentSubcategory.UPCOMING
        }
    // estimatedPickupDate receives the same value as returnDateTime. The unnamed null, 0L and
    // false arguments bind by position, so adding, removing or reordering arguments around them
    // changes which parameter they fill. Child view ids append a fixed suffix to the row id: for
    // example, "49281-boom" gives "49281-boom_image" and "49281-boom_header", so row ids must be
    // unique for the child ids to be unique. Regardless of status, every row gets the same 58 by
    // 58 placeholder image described by the equipment name, the "Downtown Project" jobsite text,
    // dark red status text and an outlined full-width "Request Pickup" button.
    return SmartBriefingEquipment(
        contractId = contractId,
        status = status,
        subcategory = subcategory,
        returnDateTime = returnDateTime,
        estimatedPickupDate = returnDateTime,
        null,
        item =
            TransactionListItem(
                id = id,
                0L,
                image =
                    ImageViewData(
                        id = "${id}_image",
                        placeholder = SharedThemeImage.placeholder,
                        contentDescription = equipmentName,
                        width = 58,
                        height = 58,
                    ),
                header =
                    TextViewData(
                        text = header,
                        id = "${id}_header",
                        textStyle = SharedThemeTypo.subheadline,
                        fontWeight = SharedFontWeight.SemiBold,
                    ),
                equipmentName =
                    TextViewData(
                        text = equipmentName,
                        id = "${id}_equipment_name",
                        textStyle = SharedThemeTypo.body,
                    ),
                jobsiteText =
                    TextViewData(
                        text = "Downtown Project",
                        id = "${id}_jobsite",
                        textStyle = SharedThemeTypo.footnote,
                        textColor = SharedThemeColor.textSecondary,
                    ),
                equipmentStatus =
                    TextViewData(
                        text = equipmentStatus,
                        id = "${id}_equipment_status",
                        textStyle = SharedThemeTypo.body,
                        textColor = SharedThemeColor.darkRed,
                    ),
                null,
                returnDateStatus =
                    TextViewData(
                        text = returnDateStatus,
                        id = "${id}_return_date_status",
                        textStyle = SharedThemeTypo.footnote,
                        textColor = SharedThemeColor.textSecondary,
                    ),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                quickAction =
                    ButtonViewData(
                        id = "${id}_quick_action",
                        label = "Request Pickup",
                        style = SharedThemeButton.outlined,
                        fillMaxWidth = true,
                    ),
                false,
            ),
    )
}
