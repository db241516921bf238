/*
 * App-bar view model for code entry, fixed to the code-specific text provider.
 */
package com.elterel.unitedrentals.login.enterCode

import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel

class EnterCodeAppBarViewModel(
    appBarTextProvider: CodeAppBarTextProvider
) : SignInAppBarViewModel(appBarTextProvider) {
}
