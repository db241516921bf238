/*
 * Holds the session detail screen's fixed icons and labels as composable lambdas in one object, so
 * each is created once and reused rather than rebuilt on recomposition. None reads state or takes
 * arguments, so each always draws the same thing. Members with a RowScope receiver fit row-scoped
 * slots such as button content.
 */
package com.briroto.ui.sessions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Http
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Static composable lambdas shared by SessionDetailScreen.
public object ComposableSingletonsSessionDetailScreen {
    /**
     * Accessibility services announce this description string for the icon.
     */
    internal val backIcon: @Composable () -> Unit =
            @Composable {
                Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        "Back"
                )
            }

    internal val exportIcon: @Composable () -> Unit =
            @Composable {
                Icon(
                        Icons.Filled.Download,
                        "Export session data",
                )
            }

    internal val retryLabel: @Composable RowScope.() -> Unit =
            @Composable {
                Text("Retry")
            }

    /**
     * A null content description marks the icon as decorative, so screen readers skip it. The 16
     * dp modifier makes it smaller than Icon's default size.
     */
    internal val httpIcon: @Composable () -> Unit =
            @Composable {
                Icon(
                        Icons.Filled.Http,
                        null,
                        Modifier.size(16.dp),
                )
            }

    internal val infoIcon: @Composable () -> Unit =
            @Composable {
                Icon(
                        Icons.Filled.Info,
                        null,
                        Modifier.size(16.dp),
                )
            }

    /**
     * There is no size modifier, so this icon keeps Icon's default size, unlike the 16 dp http and
     * info icons.
     */
    internal val downloadIcon: @Composable () -> Unit =
            @Composable {
                Icon(Icons.Filled.Download, null)
            }

    internal val exportSessionTitle: @Composable () -> Unit =
            @Composable {
                Text("Export Session")
            }

    internal val exportLabel: @Composable RowScope.() -> Unit =
            @Composable {
                Text("Export")
            }

    /**
     * The RowScope receiver lets this text be passed straight in as button content, like
     * exportLabel and retryLabel.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit =
            @Composable {
                Text("Cancel")
            }
}
