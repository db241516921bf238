package com.briroto.ui.requests

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * ComposableSingletonsRequestDetailScreen
 *
 * Holds the static composable lambdas used by the RequestDetailScreen.
 */
object ComposableSingletonsRequestDetailScreen {

    /**
    * Renders a `Text` composable with the title "Request Details".
    */
    internal val requestDetailsTitle: @Composable () -> Unit = {
        Text("Request Details")
    }

    /**
    * Renders an `Icon` with the `ArrowBack` icon from the Material Icons library.
    */
    internal val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }

    /**
    * This lambda renders an icon for copying the request body.
    * The icon is a `ContentCopy` icon with primary color.
    */
    internal val copyRequestBodyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ContentCopy,
            contentDescription = "Copy Request Body",
            tint = MaterialTheme.colorScheme.primary
        )
    }

    /**
    * This lambda defines an icon for copying the response body. It shares the same `ContentCopy` icon but with a different label.
    */
    internal val copyResponseBodyIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ContentCopy,
            contentDescription = "Copy Response Body",
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
