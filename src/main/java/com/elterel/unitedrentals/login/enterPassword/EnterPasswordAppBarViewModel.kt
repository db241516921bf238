/*
 * Adapts the sign-in app bar for the password screen; hideTextButton is open to overriding and
 * hides the left text button by clearing its visibility flag.
 */
package com.elterel.unitedrentals.login.enterPassword

import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel
import com.elterel.unitedrentals.login.shared.EmptyTextAppBarTextProvider

open class EnterPasswordAppBarViewModel(
    appBarTextProvider: EmptyTextAppBarTextProvider,
) : SignInAppBarViewModel(appBarTextProvider)  {
    open fun hideTextButton() {
        leftTextButtonVisibility = false
    }
}
