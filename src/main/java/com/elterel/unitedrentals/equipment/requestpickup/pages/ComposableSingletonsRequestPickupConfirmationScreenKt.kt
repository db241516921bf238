package com.elterel.unitedrentals.equipment.requestpickup.pages

import androidx.compose.runtime.Composable

/**
 * Confirmation content filled from the mock data builders, with a done action that does nothing.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsRequestPickupConfirmationScreenKt {
    @JvmField
    val lambda_1754621869: @Composable () -> Unit = {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationData(),
            recipientName = "contact name",
            onDoneClick = {},
        )
    }

    /**
     * Same as above, using the multiple-items mock data.
     */
    @JvmField
    val lambda_1302555773: @Composable () -> Unit = {
        RequestPickupConfirmationScreenContent(
            data = createMockConfirmationDataMultipleItems(),
            recipientName = "contact name",
            onDoneClick = {},
        )
    }
}
