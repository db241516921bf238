package com.elterel.unitedrentals.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.util.ui.theme.themeColor

// Close icon of the settings dialog, tinted with the theme's primary color.
internal val closeIcon: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close, contentDescription = "", modifier = Modifier.size(24.dp), tint = themeColor.primary)
}
