package com.elterel.unitedrentals.invoices.utils

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/** Shows a composable's preview in the light and the dark system theme. */
@Preview(name = "Light", uiMode = Configuration.UI_MODE_NIGHT_NO)
@Preview(name = "Dark", uiMode = Configuration.UI_MODE_NIGHT_YES)
annotation class ThemePreviews
