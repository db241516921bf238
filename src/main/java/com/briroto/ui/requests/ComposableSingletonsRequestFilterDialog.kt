package com.briroto.ui.requests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Composable singletons used in the `RequestFilterDialog`.
 * These composables define button labels and icons within the dialog.
 */
object ComposableSingletonsRequestFilterDialog {

    /**
     * Button label "OK".
     */
    internal val okButtonLabel: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    /**
     * Button label "Anuluj".
     */
    internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Anuluj")
    }

    /**
     * Second button label "OK".
     */
    internal val okButtonLabel2: @Composable RowScope.() -> Unit = {
        Text("OK")
    }

    /**
     * Second button label "Anuluj".
     */
    internal val cancelButtonLabel2: @Composable RowScope.() -> Unit = {
        Text("Anuluj")
    }

    /**
     * Icon for clearing the "From" date field.
     */
    internal val clearFromDateIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear from date")
    }

    /**
     * Icon for clearing the "To" date field.
     */
    internal val clearToDateIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Clear, contentDescription = "Clear to date")
    }

    /**
     * Button label "Reset".
     */
    internal val resetButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Reset")
    }

    /**
     * Button label "Cancel".
     */
    internal val cancelEnglishLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Button label "Apply".
     */
    internal val applyButtonLabel: @Composable RowScope.() -> Unit = {
        Text("Apply")
    }
}
