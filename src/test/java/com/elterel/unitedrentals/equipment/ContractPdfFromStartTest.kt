package com.elterel.unitedrentals.equipment

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.main.FromStart
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** A rental's PDFs from the app's start: its contract from the contract details and the quick actions, its signed contract and condition report. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class ContractPdfFromStartTest : QuickActionsFromStart() {
    /** Waits until the PDF view shows one page image and no loading error. */
    private fun onePageShown() {
        FromStart.waitFor {
            EquipmentTabUi.nodes().count { it.config.getOrNull(SemanticsProperties.Role) == Role.Image && it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("") &&
            it.size.width > 200 /* a page, not a 24 dp icon */ }
                .takeIf { it == 1 }
        }
        assertTrue(EquipmentTabUi.texts().none { it.contains("could not be loaded") })
    }

    @Test
    fun contractPdfFromTheContractDetails() {
        main = DetailUi.detailOf("Mini excavator 8000 lb", "RENTAL DETAILS")
        EquipmentTabUi.tapStartingWith("Contract ID:")
        DetailUi.press("VIEW CONTRACT PDF")
        onePageShown()
    }

    @Test
    fun contractPdfFromTheQuickActions() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Contract")
        onePageShown()
    }

    @Test
    fun signedContractFromTheQuickActions() {
        quickActionsOf("Mini excavator 8000 lb")
        action("Signed contract")
        onePageShown()
    }

    @Test
    fun conditionReportFromTheQuickActions() {
        quickActionsOf("Equipment ID: 100234") // the rental line (a reservation shows the same name)
        action("Condition report")
        onePageShown()
    }
}
