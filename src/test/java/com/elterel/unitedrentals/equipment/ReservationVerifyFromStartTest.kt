/*
 * The remote config is served before the app starts, the equipment tab is opened, and the verify
 * flow is driven through two taps on buttons with the same label. The test then polls the
 * backend's confirmations table until a row for 3001 appears.
 */
package com.elterel.unitedrentals.equipment

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi.equipmentTab
import com.elterel.unitedrentals.equipment.EquipmentTabUi.tap
import com.elterel.unitedrentals.equipment.EquipmentTabUi.until
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.serveRemoteConfig
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A reservation starting tomorrow, verified from its button in the equipment list, with verification on in the sample remote config. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class ReservationVerifyFromStartTest : QuickActionsFromStart() {
    @Test
    fun reservationIsVerifiedFromTheList() {
        // Served before the app starts, so verification is already enabled when the tab loads.
        serveRemoteConfig()
        main = equipmentTab()
        tap("VERIFY RESERVATION")
        see("Verify Reservation #3001")
        // The same label again, this time on the verify screen's button rather than on the list's.
        tap("VERIFY RESERVATION")
        see("YOUR RESERVATION IS VERIFIED")
        // The write reaches the backend asynchronously, so this polls its rows instead of reading
        // them once.
        until("the backend keeps the confirmation") { Ui.rows(backend, "confirmations").any { it["transId"] == JsonPrimitive("3001") } }
    }
}
