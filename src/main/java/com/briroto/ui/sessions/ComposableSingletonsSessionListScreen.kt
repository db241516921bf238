/*
 * Holds fixed Compose content lambdas for the session list screen: labels, icons and dialog
 * titles. Each property is set once, when the object is first used, so callers get the same lambda
 * instance on every recomposition. Lambdas with a RowScope receiver go where content is laid out
 * in a row. The others fill plain content slots such as icons or titles.
 */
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
     * The icon is tinted with the theme's error color. Its null content description makes
     * accessibility services skip it.
     */
    internal val clearInactiveIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteSweep,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.error
        )
    }

    internal val clearInactiveTitle: @Composable () -> Unit = {
        Text("Clear Inactive Sessions")
    }

    /**
     * The RowScope receiver lets this lambda be passed directly as row-scoped content, such as a
     * button's body.
     */
    internal val createLabel: @Composable RowScope.() -> Unit = {
        Text("Create")
    }

    internal val createCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    internal val sessionOptionsTitle: @Composable () -> Unit = {
        Text("Session Options")
    }

    internal val sessionNameLabel: @Composable () -> Unit = {
        Text("Session Name")
    }

    internal val deleteLabel: @Composable RowScope.() -> Unit = {
        Text("Delete")
    }

    /**
     * Renders the same text as createCancelLabel but is a separate property.
     */
    internal val deleteCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * The 18dp icon sits 6dp before the text. The icon has no description because the text already
     * names the action.
     */
    internal val clearAllInactiveLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.DeleteSweep,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(6.dp))
        Text("Clear All Inactive")
    }

    /**
     * This is the only icon here with a content description, since no text label accompanies it.
     */
    internal val createSessionIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Create Session"
        )
    }

    /**
     * Same icon-then-text layout as clearAllInactiveLabel, but with an 8dp gap.
     */
    internal val importZipLabel: @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.Upload,
            contentDescription = null,
            modifier = Modifier.size(18.dp)
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text("Import from ZIP file")
    }
}
