/*
 * Holds one shared composable lambda for the OCR tip: the localized message in medium body style,
 * padded on all sides by the theme's default spacing.
 */
package com.elterel.unitedrentals.equipment.list.views

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.spacing
import com.elterel.unitedrentals.util.ui.theme.themeTypo

internal object ComposableSingletonsOcrIconButtonKt {
  internal val tip: @Composable () -> Unit =
      @Composable {
        // stringResource resolves during composition, so the text follows the current locale.
        UrText(
            stringResource(R.string.ocr_tip_message),
            style = themeTypo.bodyMedium,
            modifier = Modifier.padding(spacing.default),
        )
      }
}
