/*
 * The change-email handler posts Unit to navigateToEnterEmailEvent, and observers of that event
 * carry out the navigation.
 */
package com.elterel.unitedrentals.login.disabledAccount

import androidx.lifecycle.ViewModel
import com.elterel.unitedrentals.base.SingleLiveEvent

class DisabledAccountViewModel : ViewModel() {
    val navigateToEnterEmailEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    fun onChangeEmailClicked() {
        navigateToEnterEmailEvent.postValue(Unit)
    }
}
