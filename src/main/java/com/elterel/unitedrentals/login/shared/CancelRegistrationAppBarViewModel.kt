/*
 * Specializes SignInAppBarViewModel to take a CancelRegistrationAppBarTextProvider as its text
 * source.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel

class CancelRegistrationAppBarViewModel(
    appBarTextProvider: CancelRegistrationAppBarTextProvider
) : SignInAppBarViewModel(appBarTextProvider)
