package com.elterel.unitedrentals.eam

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elterel.unitedrentals.equipment.EquipmentTabUi
import com.elterel.unitedrentals.equipment.QuickActionsFromStart
import com.elterel.unitedrentals.main.FromStart
import com.elterel.unitedrentals.settings.Ui
import com.elterel.unitedrentals.settings.Ui.str
import com.elterel.unitedrentals.settings.serveRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Access management of one machine from the app's start: the Equipment tab, the machine's quick actions, "Manage
 * equipment access", its switch; against the backend stand-in's EAM machines of account 100001.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h2400dp")
class ManageEquipmentAccessJobTest : QuickActionsFromStart() {
    private fun state(equipmentId: String) =
        Ui.rows(backend, "eamEquipment").first { it["equipmentId"].str() == equipmentId }["eamState"].str()

    /** Taps the access-management switch (past the app's double-click guard), once it shows [checked]. */
    private fun tapSwitch(checked: Boolean) {
        Ui.settle()
        val on = if (checked) ToggleableState.On else ToggleableState.Off
        EquipmentTabUi.click(EquipmentTabUi.waitNode { it.config.getOrNull(SemanticsProperties.ToggleableState) == on })
        Ui.settle()
    }

    /** The access page of the machine whose list line shows [name], with EAM on as remote config would deliver it before the main screen reads it. */
    private fun manageAccessOf(name: String) {
        serveRemoteConfig()
        quickActionsOf(name)
        Ui.settle()
        action("Manage equipment access")
        see("Access management")
    }

    @Test
    fun accessManagementIsTurnedOnThenOffForOneMachine() {
        manageAccessOf("Mini excavator 8000 lb")
        // Turning on is sent at once.
        tapSwitch(checked = false)
        FromStart.waitFor { (state("100890") == "Y").takeIf { it } }
        // Turning off asks first.
        tapSwitch(checked = true)
        see("Turn off access management?")
        Ui.settle()
        EquipmentTabUi.tap("Turn off")
        FromStart.waitFor { (state("100890") == "N").takeIf { it } }
    }

    @Test
    fun turningOffDeclinedKeepsAccessManagementOn() {
        // The rental's line (a reservation of the same model is listed too).
        manageAccessOf("Equipment ID: 100234")
        tapSwitch(checked = true)
        see("Turn off access management?")
        Ui.settle()
        EquipmentTabUi.tap("No")
        Ui.gone("Turn off access management?")
        EquipmentTabUi.waitNode { it.config.getOrNull(SemanticsProperties.ToggleableState) == ToggleableState.On }
        assertEquals("Y", state("100234"))
    }
}
