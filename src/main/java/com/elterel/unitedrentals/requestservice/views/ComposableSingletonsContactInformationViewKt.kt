package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper

// Shared composable lambdas rendering ContactInformationView and AddEmailInfoView with sample data.
object `ComposableSingletons$ContactInformationViewKt` {
  /**
   * Empty-state sample: empty contact wrapper, the empty-state subtitle, no-op handlers, and a
   * remembered state that starts as null.
   */
  private var lambda74680236: @Composable () -> Unit = {
    ContactInformationView(
      OnSiteContactPersonWrapper.emptyInstance,
      stringResource(R.string.service_request_step2_onsite_contact_empty_state_subtitle),
      true,
      {},
      {},
      {},
      remember { mutableStateOf(null) },
    )
  }

  /**
   * Filled-in sample: the email appears in both the display model and the wrapper, and the
   * wrapper's last field is empty.
   */
  private var lambdaMinus379551768: @Composable () -> Unit = {
    ContactInformationView(
      OnSiteContactPersonWrapper(
        OnSiteContactPersonDisplayModel(
          null,
          "John",
          "Doe",
          "123-123-1234",
          false,
          "john.doe@mail.example",
          null,
          false,
        ),
        "john.doe@mail.example",
        "",
      ),
      stringResource(R.string.service_request_step2_onsite_contact_empty_state_subtitle),
      true,
      {},
      {},
      {},
      remember { mutableStateOf(null) },
    )
  }

  private var lambdaMinus823413717: @Composable () -> Unit = {
    AddEmailInfoView(
      {},
    )
  }

  /**
   * Each getter returns the same stored lambda, so every caller shares one instance.
   */
  fun `getLambda$74680236$app`(): @Composable () -> Unit {
    return lambda74680236
  }

  fun `getLambda$_379551768$app`(): @Composable () -> Unit {
    return lambdaMinus379551768
  }

  fun `getLambda$_823413717$app`(): @Composable () -> Unit {
    return lambdaMinus823413717
  }
}
