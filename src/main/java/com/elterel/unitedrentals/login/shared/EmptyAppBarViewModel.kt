/*
 * Specializes SignInAppBarViewModel to take an EmptyTextAppBarTextProvider as its text source.
 */
package com.elterel.unitedrentals.login.shared

import com.elterel.unitedrentals.login.appbar.SignInAppBarViewModel

class EmptyAppBarViewModel(
    appBarTextProvider: EmptyTextAppBarTextProvider
) : SignInAppBarViewModel(appBarTextProvider)
