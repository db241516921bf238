/*
 * Holds three composable lambdas, each built once when the object loads, and hands them out
 * through getters so every caller gets the same instance. Two pass an empty and a filled contact
 * wrapper to ContactInformationView, with no-op callbacks and a remembered null state. The third
 * shows AddEmailInfoView with a no-op callback.
 */
package com.elterel.unitedrentals.requestservice.views

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.elterel.unitedrentals.R
import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.equipment.OnSiteContactPersonWrapper

// Shared composable lambdas rendering ContactInformationView and AddEmailInfoView with sample data.
object ComposableSingletonsContactInformationViewKt {
  /**
   * remember keeps the null state across recompositions of this lambda. stringResource needs a
   * composition, so the subtitle is looked up each time the lambda runs, not when the object
   * loads.
   */
  private var emptyContactInformation: @Composable () -> Unit = {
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
   * The filled case sets the name, phone and email on the display model, repeats the email in the
   * wrapper and leaves its third value empty.
   */
  private var filledContactInformation: @Composable () -> Unit = {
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

  private var addEmailInfo: @Composable () -> Unit = {
    AddEmailInfoView(
      {},
    )
  }

  fun getEmptyContactInformation(): @Composable () -> Unit {
    return emptyContactInformation
  }

  fun getFilledContactInformation(): @Composable () -> Unit {
    return filledContactInformation
  }

  fun getAddEmailInfo(): @Composable () -> Unit {
    return addEmailInfo
  }
}
