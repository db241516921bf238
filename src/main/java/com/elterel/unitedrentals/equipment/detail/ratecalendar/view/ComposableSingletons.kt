/*
 * Provides one shared composable lambda for the month/year picker title, so callers reuse the same
 * instance instead of creating a new lambda each time they compose.
 */
package com.elterel.unitedrentals.equipment.detail.ratecalendar.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.themeColor
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * Holds the shared composable lambda for the month/year picker title.
 */
object ComposableSingletons
{
    // Centred, full-width title text using the theme's large title style and on-surface colour.
    internal val monthYearPickerTitle: @Composable () -> Unit = {
        UrText(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(id = R.string.select_month_year),
            textAlign = TextAlign.Center,
            style = themeTypo.titleLarge,
            color = themeColor.onSurface
        )
    }
}
