package com.briroto.ui.sessions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Upload
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Static composable content shared by the session list screen: button labels,
 * icons and dialog titles.
 */
internal object ComposableSingletonsSessionListScreen {

    /**
     * The null description marks the icon as decorative; the error tint draws it in the theme's
     * error colour.
     */
    internal val lambda_1765985075: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteSweep,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
    }

    internal val lambda_594775822: @Composable () -> Unit = {
        Text("Clear Inactive Sessions")
    }

    /**
     * The RowScope receiver lets this fill a row-shaped content slot.
     */
    internal val lambda_733144292: @Composable RowScope.() -> Unit = {
        Text("Create")
    }

    internal val lambda_298638694: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val lambda_116500693: @Composable () -> Unit = {
        Text("Session Options")
    }

    internal val lambda_215638532: @Composable () -> Unit = {
        Text("Session Name")
    }

    internal val lambda_134132230: @Composable RowScope.() -> Unit = {
        Text("Delete")
    }

    internal val lambda_2121515191: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * The 18dp icon and 6dp gap sit inline before the label; the null description means screen
     * readers announce only the text.
     */
    internal val lambda_218213008: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteSweep,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text("Clear All Inactive")
    }

    /**
     * This content has no text, so the description is the only label accessibility services
     * receive.
     */
    internal val lambda_182289205: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Create Session"
        )
    }

    /**
     * Same icon-then-text layout as lambda_218213008, but with an 8dp gap.
     */
    internal val lambda_659374252: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Upload,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Import from ZIP file")
    }
}
