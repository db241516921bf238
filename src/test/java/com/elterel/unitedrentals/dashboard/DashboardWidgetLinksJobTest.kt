package com.elterel.unitedrentals.dashboard

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.dashboard.DashboardScreens.await
import com.elterel.unitedrentals.dashboard.DashboardScreens.click
import com.elterel.unitedrentals.dashboard.DashboardScreens.dashboard
import com.elterel.unitedrentals.dashboard.DashboardScreens.scrollTo
import com.elterel.unitedrentals.dashboard.DashboardScreens.settle
import com.elterel.unitedrentals.dashboard.DashboardScreens.texts
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.SignedInBackend
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Where the dashboard's widgets lead: a tile to the equipment it counts, the invoices card, the alerts' sheet and rental;
 * the widgets of an account without unpaid invoices, alerts or reservations, whose upcoming widget offers the Rent tab.
 */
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

    @Test
    fun widgetsWithoutDataSaySoAndUpcomingOffersTheRentTab() {
        // Account 100001's invoices, alerts and reservations are gone on the server before the app starts.
        fun String.plain(row: Map<String, Any?>) = row[this].toString().trim('"')
        DashboardScreens.backendTable(backend, "invoices").removeIf { "accountId".plain(it) == "100001" }
        DashboardScreens.backendTable(backend, "alerts").clear()
        DashboardScreens.backendTable(backend, "transactions").removeIf { "accountId".plain(it) == "100001" && "transType".plain(it) == "R" }
        val main = dashboard(alerts = true)
        scrollTo(main, "No upcoming reservations")
        val shown = texts(main)
        assertTrue(shown.toString(), shown.containsAll(listOf("No unpaid invoices", "No equipment alerts")))
        settle(600)
        click(main, shown.first { it.equals("Rent equipment", ignoreCase = true) })
        FromStart.waitFor { DashboardScreens.route(main).takeIf { it == "rent_tab" } }
    }
}
