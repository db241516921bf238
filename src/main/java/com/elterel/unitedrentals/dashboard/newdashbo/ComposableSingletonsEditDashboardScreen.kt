/*
 * Top-level composable lambdas that the edit dashboard screen reuses: two section headers for its
 * widget list, a title and a close icon. The headers are LazyItemScope extensions, so they can
 * only run as lazy list item content; the title and icon are plain composables. All text comes
 * from string resources, so it follows the device locale.
 */
package com.elterel.unitedrentals.dashboard.newdashbo

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.customviews.compose.UrIcon
import com.elterel.unitedrentals.customviews.compose.UrText
import com.elterel.unitedrentals.util.ui.theme.DarkGrey
import com.elterel.unitedrentals.util.ui.theme.themeTypo

/**
 * To improve runtime performance Compose creates Singletons for stable "default" lambdas.
 */
@Suppress("ktlint:standard:property-naming")
val activeWidgetsHeader: @Composable LazyItemScope.() -> Unit = {
  SectionHeader(title = stringResource(id = R.string.active_widgets))
}

/**
 * The 24dp spacer comes before the header, so it leaves a gap between the active widgets above and
 * this second section.
 */
@Suppress("ktlint:standard:property-naming")
val moreWidgetsHeader: @Composable LazyItemScope.() -> Unit = {
  Spacer(modifier = Modifier.height(24.dp))
  SectionHeader(title = stringResource(id = R.string.more_widgets))
}

@Suppress("ktlint:standard:property-naming")
val editDashboardTitle: @Composable () -> Unit =
  @Composable {
    // The title is drawn in DarkGrey with the theme's headlineSmall style.
    UrText(
      text = stringResource(id = R.string.edit_dashboard),
      color = DarkGrey,
      style = themeTypo.headlineSmall,
    )
  }

@Suppress("ktlint:standard:property-naming")
val editDashboardCloseIcon: @Composable () -> Unit =
  @Composable {
    // The close string becomes the icon's content description, so accessibility services read a
    // label for it.
    UrIcon(imageVector = Icons.Default.Close, contentDescription = stringResource(id = R.string.close))
  }
