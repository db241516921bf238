/*
 * Wraps a receiver so it can be passed as a one-argument function that tells whether a contact is
 * the current user. The arity 1 and the JVM signature given to FunctionReferenceImpl describe
 * isCurrentUser taking the display model and returning a boolean.
 */
package com.elterel.unitedrentals.requestservice.views

import com.elterel.unitedrentals.equipment.OnSiteContactPersonDisplayModel
import com.elterel.unitedrentals.requestservice.viewmodels.RequestServiceDetailsViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to RequestServiceDetailsViewModel.isCurrentUser.
internal class IsCurrentUserFunctionReference(
  receiver: Any?,
) : FunctionReferenceImpl(
    1,
    receiver,
    RequestServiceDetailsViewModel::class.java,
    "isCurrentUser",
    "isCurrentUser(Lcom/elterel/unitedrentals/equipment/OnSiteContactPersonDisplayModel;)Z",
    0,
  ), Function1<OnSiteContactPersonDisplayModel, Any?> {
  override fun invoke(contact: OnSiteContactPersonDisplayModel): Boolean {
    // The cast throws unless the receiver is a RequestServiceDetailsViewModel, and a null receiver
    // fails as well.
    val viewModel: RequestServiceDetailsViewModel = this.receiver as RequestServiceDetailsViewModel
    return viewModel.isCurrentUser(contact)
  }
}
