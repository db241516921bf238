/*
 * App bar model that hides the environment button and shows the dev button only when isDevFlavor
 * returns true.
 */
package com.elterel.unitedrentals.login.enterEmail

import com.elterel.unitedrentals.isDevFlavor
import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel

class EnterEmailAppBarViewModel(questAppBarTextProvider: GuestAppBarTextProvider) : SignInAppBarViewModel(questAppBarTextProvider) {
    init {
        environmentButtonVisibility = false
        devButtonVisibility = isDevFlavor()
    }
}
