package com.elterel.unitedrentals.smartbriefing.views

import androidx.compose.runtime.MutableState
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay

/**
 * Simulates saving a draft equipment purchase order value.
 *
 * This currently completes after a short delay and then commits the draft
 * purchase order value into [purchaseOrder], updates saving/editing states
 * (`isSavingPo` to `false`, `isEditingPo` to `false`). [draftPurchaseOrder] is
 * untouched.
 *
 * @param draftPurchaseOrder Holds the in-progress purchase order text entered
 * by the user for the equipment being edited.
 * @param purchaseOrder Holds the latest saved purchase order for the equipment.
 * @param isSavingPo Indicates whether a purchase order save operation is in
 * progress.
 * @param isEditingPo Indicates whether the purchase order field is currently in
 * edit mode.
 */
internal suspend fun saveEquipmentPurchaseOrder(
    draftPurchaseOrder: MutableState<String>,
    purchaseOrder: MutableState<String>,
    isSavingPo: MutableState<Boolean>,
    isEditingPo: MutableState<Boolean>,
) {
    // Cancelling during this delay skips every write below, leaving purchaseOrder unchanged and
    // isSavingPo as the caller left it.
    delay(1000.milliseconds)
    // Read after the delay, so edits made during it are committed; set before the flags clear.
    purchaseOrder.value = draftPurchaseOrder.value
    isSavingPo.value = false
    isEditingPo.value = false
}
