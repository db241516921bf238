package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R

// Shared composable lambda for the service request top bar title.
object ComposableSingletonsRequestServiceDetailsScreenKt {
  /**
   * The title is read from resources at composition, so it follows the current locale.
   */
  private var serviceRequestTitle: @Composable () -> Unit = {
    TopBarTitleCentered(
      stringResource(R.string.service_request),
    )
  }

  fun getServiceRequestTitle(): @Composable () -> Unit {
    return serviceRequestTitle
  }
}
