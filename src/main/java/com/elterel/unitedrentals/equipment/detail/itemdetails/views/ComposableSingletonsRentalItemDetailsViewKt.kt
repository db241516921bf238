/*
 * Holds a sample composable for previewing the rental item details content.
 */
package com.elterel.unitedrentals.equipment.detail.itemdetails.views

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elterel.unitedrentals.equipment.RentalStatus
import com.elterel.unitedrentals.equipment.detail.itemdetails.RentalDetailBundleInfo
import com.elterel.unitedrentals.equipment.detail.itemdetails.viewdata.RentalItemDetailsViewData
import com.elterel.unitedrentals.main.MainTab

/**
 * The sample passes a filled RentalDetailBundleInfo, zero padding, no-op back and URL callbacks,
 * and a remembered tab state that starts at DASHBOARD. The text colour comes from
 * RentalStatus.SCHEDULED_FOR_PICKUP. Nothing in the sample loads data or navigates.
 */
object ComposableSingletonsRentalItemDetailsViewKt {

    // Renders the rental item details content with sample data.
    internal val rentalItemDetailsSample: @Composable () -> Unit = {
        val paddingValues = PaddingValues()
        val info = RentalDetailBundleInfo("Item Name", "01-31-2024 12:12AM", "displayed_status", RentalStatus.SCHEDULED_FOR_PICKUP.textColor, "equipment Id", "serial number", "23", "cat class", "make / model", "2017", false, "Some substatus", "21", "12", true, false, false, "issue name Ticket # 123", true)
        RentalItemDetailsViewContent(paddingValues, RentalItemDetailsViewData(info, {}, {}, remember { mutableStateOf(MainTab.DASHBOARD) }))
    }
}
