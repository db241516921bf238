package com.briroto.ui.requests

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Composable singletons used in the `RequestListScreen`.
 */
object ComposableSingletonsRequestListScreen {

    /**
     * Search placeholder text.
     */
    internal val searchPlaceholderText: @Composable () -> Unit = {
        Text("Search requests...")
    }

    /**
     * Search icon (magnifying glass) without a content description.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
    }

    /**
     * Button content with a search icon and the text "Search".
     */
    internal val searchOutlinedButton: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Search, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Search")
    }

    /**
     * Button content with a filter icon and the text "Filter".
     */
    internal val filterOutlinedButton: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.FilterList, contentDescription = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text("Filter")
    }
}
