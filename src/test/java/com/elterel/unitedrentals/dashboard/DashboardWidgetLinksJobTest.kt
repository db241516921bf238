package com.elterel.unitedrentals.dashboard

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.dashboard.DashboardScreens.await
import com.elterel.unitedrentals.dashboard.DashboardScreens.click
import com.elterel.unitedrentals.dashboard.DashboardScreens.dashboard
import com.elterel.unitedrentals.dashboard.DashboardScreens.scrollTo
import com.elterel.unitedrentals.dashboard.DashboardScreens.settle
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Where the dashboard's widgets lead: a tile to the equipment it counts, the invoices card, the alerts' sheet and rental. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class DashboardWidgetLinksJobTest {
    @get:Rule
    val backend = SignedInBackend()

    @Test
    fun onRentTileOpensTheEquipmentTabWithTheRentalsOnly() {
        val main = dashboard()
        click(main, "On rent")
        // The rentals of account 100001, without its reservations (plate compactor).
        await(main) { "Mini excavator 8000 lb" in it && "Light tower 4000W" in it && "Plate compactor" !in it }
    }

    @Test
    fun unpaidInvoicesCardOpensTheOpenInvoices() {
        val main = dashboard()
        click(main, "Unpaid invoices")
        await(main) { t -> t.any { it.contains("9001") } && t.any { it.contains("9002") } }
    }

    @Test
    fun equipmentAlertsTitleOpensAllAlertsAndAnAlertOpensItsRental() {
        val main = dashboard(alerts = true)
        scrollTo(main, "Equipment alerts")
        click(main, "Equipment alerts")
        // The sheet lists the account's alert categories; one of them lists its equipment, whose row opens the rental.
        await(main) { t -> t.count { it == "Low fuel" } == 2 }
        settle(600)
        click(main, "Low fuel", last = true)
        await(main) { "Equipment ID: 100567" in it }
        settle(600)
        click(main, "Equipment ID: 100567", last = true)
        await(main) { "RENTAL DETAILS" in it && "Contract ID: 2001" in it }
    }
}
