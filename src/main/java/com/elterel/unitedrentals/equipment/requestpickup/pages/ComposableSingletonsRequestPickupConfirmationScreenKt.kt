/*
 * Holds two composable lambdas that render RequestPickupConfirmationScreenContent with a fixed
 * recipient name and a no-op done handler. One uses createMockConfirmationData and the other
 * createMockConfirmationDataMultipleItems.
 */
package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsRequestPickupConfirmationScreenKt {
    @JvmField
    val confirmationContent: @Composable () -> Unit = {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationData(),
            recipientName = "contact name",
            onDoneClick = {},
        )
    }

    @JvmField
    val multipleItemsConfirmationContent: @Composable () -> Unit = {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationDataMultipleItems(),
            recipientName = "contact name",
            onDoneClick = {},
        )
    }
}
